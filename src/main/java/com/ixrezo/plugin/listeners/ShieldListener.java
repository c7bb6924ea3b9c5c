/*
 * Gives shield users a passive 20% damage reduction while their shield is on cooldown. It also
 * runs an ultimate that cancels all entity-caused damage and knocks back a player who lands a
 * full-strength melee hit.
 */
package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

public class ShieldListener implements Listener {

    private final IxreZo plugin;

    public ShieldListener(IxreZo plugin) {
        this.plugin = plugin;
    }

    /**
     * Covers every damage cause; 10 damage becomes 8. A shield cooldown above zero means the
     * shield is currently disabled.
     */
    @EventHandler
    public void onDamageReduction(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player victim)) return;
        if (plugin.data().getWeapon(victim.getUniqueId()) != PlayerDataManager.WeaponType.SHIELD) return;
        if (plugin.data().getStrength(victim.getUniqueId(), 0) < plugin.config().minStrengthPassive) return;
        if (victim.getCooldown(Material.SHIELD) > 0) {
            e.setDamage(e.getDamage() * 0.8);
        }
    }

    /**
     * Cancellation covers any damager, mobs and projectiles included; only a player's fully
     * charged hit is knocked back. The knockback adds 0.3 upward plus one unit of velocity
     * pointing away from the victim.
     */
    @EventHandler
    public void onUltimateBlock(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player victim)) return;
        if (!plugin.data().shieldAbilityActive().contains(victim.getUniqueId())) return;
        e.setCancelled(true);
        if (!(e.getDamager() instanceof Player attacker)) return;
        if (attacker.getAttackCooldown() < 0.99f) return;
        attacker.setVelocity(attacker.getVelocity().add(new Vector(0, 0.3, 0)));
        Vector push = attacker.getLocation().toVector().subtract(victim.getLocation().toVector());
        if (push.lengthSquared() > 0)
            attacker.setVelocity(attacker.getVelocity().add(push.normalize().multiply(1.0)));
        victim.getWorld().playSound(victim.getLocation(), Sound.ENTITY_SHULKER_SHOOT, 1f, 1f);
    }
}
