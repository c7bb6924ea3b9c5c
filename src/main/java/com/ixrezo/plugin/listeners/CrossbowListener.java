/*
 * Fires crossbow arrows through three effects: a periodic double-damage shot, a hit counter that
 * charges the ultimate, and a pull applied by arrows shot while the ultimate is active. Per-player
 * shot counters live in the shared player data maps. Per-arrow marks live in this listener's own
 * sets, keyed by arrow UUID. Shoot handlers mark an arrow at launch, and damage handlers remove
 * the mark and apply the effect. onMiss drops the marks of arrows that land on a block, so these
 * sets only hold arrows still in flight.
 */
package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Crossbow passive and ultimate handling. Arrow IDs are tracked from shoot to damage, and the sets
 * lose an entry when that arrow damages something or lands on a block.
 */
public class CrossbowListener implements Listener {

    private final IxreZo plugin;
    /**
     * Arrows that have been marked to deal double damage. An entry is removed on its first damage
     * event, or when the arrow misses and lands on a block.
     */
    private final Set<UUID> doubleDamageArrows = new HashSet<>();
    /**
     * Arrows fired while the shooter's crossbow ultimate is active; these pull their target on
     * damage.
     */
    private final Set<UUID> crazyArrows = new HashSet<>();
    /**
     * Maps each marked arrow to its shooter's UUID; the player is looked up again with
     * Bukkit.getPlayer at hit time, so an offline shooter yields null and no pull.
     */
    private final Map<UUID, UUID> crazyArrowShooter = new HashMap<>();

    public CrossbowListener(IxreZo plugin) {
        this.plugin = plugin;
    }

    /**
     * Only marks arrows and never increments the counter; onHitPassiveCount does that. With
     * crossbowPassiveShots = 3, three entity hits let the next shot be marked and clear the
     * counter, and if that marked arrow hits, the count restarts at 1.
     */
    @EventHandler
    public void onShootPassive(EntityShootBowEvent e) {
        if (!(e.getEntity() instanceof Player shooter)) return;
        if (shooter.getInventory().getItemInMainHand().getType() != Material.CROSSBOW) return;
        if (!(e.getProjectile() instanceof Arrow arrow)) return;
        UUID uuid = shooter.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.CROSSBOW) return;
        if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthPassive) return;

        Map<UUID, Integer> map = plugin.data().crossbowPassiveShoots();
        int count = map.getOrDefault(uuid, 0);
        if (count >= plugin.config().crossbowPassiveShots) {
            doubleDamageArrows.add(arrow.getUniqueId());
            map.remove(uuid);
        }
    }

    /**
     * The held item is checked when the arrow lands, not at launch, so switching away from the
     * crossbow mid-flight means the hit isn't counted.
     */
    @EventHandler
    public void onHitPassiveCount(ProjectileHitEvent e) {
        if (!(e.getEntity().getShooter() instanceof Player shooter)) return;
        if (shooter.getInventory().getItemInMainHand().getType() != Material.CROSSBOW) return;
        if (e.getHitEntity() == null) return;
        UUID uuid = shooter.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.CROSSBOW) return;
        if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthPassive) return;
        Map<UUID, Integer> map = plugin.data().crossbowPassiveShoots();
        map.put(uuid, map.getOrDefault(uuid, 0) + 1);
    }

    /**
     * Runs for any projectile that lands on a block, crossbow or not; removing an ID that was
     * never marked has no effect.
     */
    @EventHandler
    public void onMiss(ProjectileHitEvent e) {
        if (e.getHitEntity() != null) return;
        UUID id = e.getEntity().getUniqueId();
        doubleDamageArrows.remove(id);
        crazyArrows.remove(id);
        crazyArrowShooter.remove(id);
    }

    /**
     * Set.remove returns true only for a marked arrow, so the bonus applies to its first damage
     * event alone.
     */
    @EventHandler
    public void onDoubleHit(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Arrow arrow)) return;
        if (!doubleDamageArrows.remove(arrow.getUniqueId())) return;
        e.setDamage(e.getDamage() * 2);
        // 140 ticks of Glowing at amplifier 0, which is 7 seconds at the normal 20 ticks per
        // second.
        if (e.getEntity() instanceof LivingEntity l)
            l.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 140, 0));
    }

    /**
     * Each qualifying entity hit adds one; with crossbowUltimateHits = 10, the tenth hit announces
     * the ultimate, adds the player to ultimateReady and clears the counter. Hits made while the
     * ultimate is ready or active are not counted, so no charge builds up in those states.
     */
    @EventHandler
    public void onUltimateCharge(ProjectileHitEvent e) {
        if (!(e.getEntity().getShooter() instanceof Player shooter)) return;
        if (shooter.getInventory().getItemInMainHand().getType() != Material.CROSSBOW) return;
        if (e.getHitEntity() == null) return;
        UUID uuid = shooter.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.CROSSBOW) return;
        if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthAbility) return;
        if (!plugin.data().isReady(uuid)) return;
        if (plugin.data().ultimateReady().contains(uuid)) return;
        if (plugin.data().crossbowAbilityActive().contains(uuid)) return;

        Map<UUID, Integer> map = plugin.data().crossbowAbilityShoots();
        int count = map.getOrDefault(uuid, 0) + 1;
        map.put(uuid, count);
        if (count >= plugin.config().crossbowUltimateHits) {
            shooter.sendMessage(Messages.ultimateReady(PlayerDataManager.WeaponType.CROSSBOW));
            shooter.playSound(shooter.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.5f, 1.5f);
            plugin.data().ultimateReady().add(uuid);
            map.remove(uuid);
        }
    }

    /**
     * Checks only the held item and the active set, not weapon type or strength, so every arrow
     * fired during the ultimate is marked.
     */
    @EventHandler
    public void onShootCrazy(EntityShootBowEvent e) {
        if (!(e.getEntity() instanceof Player shooter)) return;
        if (shooter.getInventory().getItemInMainHand().getType() != Material.CROSSBOW) return;
        if (!(e.getProjectile() instanceof Arrow arrow)) return;
        if (!plugin.data().crossbowAbilityActive().contains(shooter.getUniqueId())) return;

        crazyArrows.add(arrow.getUniqueId());
        crazyArrowShooter.put(arrow.getUniqueId(), shooter.getUniqueId());
        arrow.setGlowing(true);
    }

    /**
     * Both marks are removed before the later checks, so an arrow that hits a trusted or
     * non-living target, or whose shooter is offline, is spent without pulling.
     */
    @EventHandler
    public void onCrazyHit(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Arrow arrow)) return;
        if (!crazyArrows.remove(arrow.getUniqueId())) return;
        UUID sid = crazyArrowShooter.remove(arrow.getUniqueId());
        if (sid == null) return;
        Player attacker = Bukkit.getPlayer(sid);
        if (attacker == null) return;
        if (!(e.getEntity() instanceof LivingEntity victim)) return;
        if (plugin.data().isTrusted(sid, victim.getUniqueId())) return;
        victim.getWorld().playSound(victim.getLocation(), Sound.ENTITY_ELDER_GUARDIAN_CURSE, 1f, 1f);
        // 60 passes of pull, one per tick, about 3 seconds.
        pull(victim, attacker, 60);
    }

    /**
     * Each pass adds 0.3 to the victim's current velocity toward the attacker's present position,
     * then schedules itself one tick later with one tick fewer. The chain stops at zero or as soon
     * as either entity is no longer valid.
     */
    private void pull(LivingEntity victim, Player attacker, int ticks) {
        if (ticks <= 0 || !victim.isValid() || !attacker.isValid()) return;
        Vector dir = attacker.getLocation().toVector().subtract(victim.getLocation().toVector());
        // Skips the push when the two are within 0.1 blocks (squared distance 0.01), because
        // normalizing a zero-length vector has no direction.
        if (dir.lengthSquared() > 0.01)
            victim.setVelocity(victim.getVelocity().add(dir.normalize().multiply(0.3)));
        Bukkit.getScheduler().runTaskLater(plugin, () -> pull(victim, attacker, ticks - 1), 1L);
    }
}
