// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Health starts at 20, and setHealth accepts any value, where Bukkit throws for one below zero or
 * above the maximum. Nothing dies at zero health.
 */
public class LivingEntity extends Entity {
    private double health = 20;
    public final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public LivingEntity(UUID id, String name, Location at) { super(id, name, at); }

    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
    public void addPotionEffect(PotionEffect effect) { effects.put(effect.type(), effect); }

    @Override
    public boolean isGlowing() { return super.isGlowing() || effects.containsKey(PotionEffectType.GLOWING); }

    /** Goes through EntityDamageByEntityEvent as a melee hit does. */
    public void damage(double amount, Entity source) {
        Bukkit.getServer().damage(source, this, amount, EntityDamageEvent.DamageCause.ENTITY_ATTACK);
    }
}
