/*
 * Sword hits feed two combo counters kept in shared maps: one gives 1.5x critical hits, the other
 * charges the ultimate. Each hit schedules a delayed task that clears its counter only if no newer
 * hit has changed it, so a combo lasts only while hits keep coming. While the ultimate is active,
 * hits are multiplied, and offhand swaps by key or inventory click are blocked.
 */
package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

public class SwordListener implements Listener {

    private final IxreZo plugin;

    public SwordListener(IxreZo plugin) {
        this.plugin = plugin;
    }

    /**
     * Matches any material whose name contains SWORD, which covers every sword tier.
     */
    private boolean holdingSword(Player p) {
        return p.getInventory().getItemInMainHand().getType().name().contains("SWORD");
    }

    /**
     * The counter isn't reset when it fires, so once it reaches swordPassiveHits every later hit
     * in the chain is a 1.5x crit. With swordPassiveHits = 3, hits 3, 4, 5 and so on are boosted,
     * as long as each comes within 30 ticks of the one before.
     */
    @EventHandler
    public void onPassive(EntityDamageByEntityEvent e) {
        if (e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
        if (!(e.getDamager() instanceof Player attacker)) return;
        if (!holdingSword(attacker)) return;
        UUID uuid = attacker.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.SWORD) return;
        if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthPassive) return;
        if (attacker.getAttackCooldown() < 0.99f) return;

        Map<UUID, Integer> map = plugin.data().swordPassiveCombo();
        int combo = map.getOrDefault(uuid, 0) + 1;
        map.put(uuid, combo);
        if (combo >= plugin.config().swordPassiveHits) {
            Location loc = e.getEntity().getLocation().add(0, 1, 0);
            e.getEntity().getWorld().spawnParticle(Particle.CRIT, loc, 5);
            e.getEntity().getWorld().playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1f, 1f);
            e.setDamage(e.getDamage() * 1.5);
        }
        // A later hit within 30 ticks (1.5 seconds) raises the counter, so this older task finds a
        // different value and leaves it alone.
        final int snap = combo;
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (map.getOrDefault(uuid, -1) == snap) map.remove(uuid);
        }, 30L);
    }

    /**
     * Uses == so readiness is announced once, when the combo equals swordUltimateHits exactly;
     * later hits keep counting without another announcement. Counting stops while the ultimate is
     * active.
     */
    @EventHandler
    public void onUltimateCharge(EntityDamageByEntityEvent e) {
        if (e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
        if (!(e.getDamager() instanceof Player attacker)) return;
        if (!holdingSword(attacker)) return;
        UUID uuid = attacker.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.SWORD) return;
        if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthAbility) return;
        if (!plugin.data().isReady(uuid)) return;
        if (plugin.data().swordAbilityActive().contains(uuid)) return;
        if (attacker.getAttackCooldown() < 0.99f) return;

        Map<UUID, Integer> map = plugin.data().swordAbilityCombo();
        int combo = map.getOrDefault(uuid, 0) + 1;
        map.put(uuid, combo);
        if (combo == plugin.config().swordUltimateHits) {
            attacker.sendMessage(Messages.ultimateReady(PlayerDataManager.WeaponType.SWORD));
            attacker.playSound(attacker.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.5f, 1.5f);
            plugin.data().ultimateReady().add(uuid);
        }
        final int snap = combo;
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // If 100 ticks (5 seconds) pass with no newer hit, the combo is cleared and any
            // readiness is taken away with a message, so the ultimate must be used within 5
            // seconds of the last hit.
            if (map.getOrDefault(uuid, -1) == snap) {
                map.remove(uuid);
                if (plugin.data().ultimateReady().remove(uuid)) {
                    attacker.sendMessage(Messages.ultimateLost(PlayerDataManager.WeaponType.SWORD));
                }
            }
        }, 100L);
    }

    /**
     * No cause or cooldown check here, so every damage event by a sword-holding player during the
     * active ultimate is multiplied.
     */
    @EventHandler
    public void onUltimateDamage(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player attacker)) return;
        if (!holdingSword(attacker)) return;
        UUID uuid = attacker.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.SWORD) return;
        if (!plugin.data().swordAbilityActive().contains(uuid)) return;
        e.setDamage(e.getDamage() * plugin.config().swordUltimateMultiplier);
        Entity victim = e.getEntity();
        victim.getWorld().playSound(victim.getLocation(), Sound.BLOCK_ANVIL_LAND, 1.5f, 1.5f);
        // Red dust on opposite sides of the victim, aligned with the attacker's yaw
        float yaw = attacker.getLocation().getYaw();
        // With yaw 0, rad is 0 and the two dust points sit at x +0.35 and x -0.35 around the
        // victim, 0.7 blocks up; adding PI flips the cosine and sine to place the second point.
        double rad = Math.toRadians(yaw);
        Location base = victim.getLocation().add(0, 0.7, 0);
        victim.getWorld().spawnParticle(Particle.DUST,
            base.clone().add(Math.cos(rad) * 0.35, 0, Math.sin(rad) * 0.35), 1,
            new Particle.DustOptions(Color.RED, 2f));
        victim.getWorld().spawnParticle(Particle.DUST,
            base.clone().add(Math.cos(rad + Math.PI) * 0.35, 0, Math.sin(rad + Math.PI) * 0.35), 1,
            new Particle.DustOptions(Color.RED, 2f));
    }

    /**
     * Blocks the swap-hands key while the sword ultimate is active.
     */
    @EventHandler
    public void onSwapHand(PlayerSwapHandItemsEvent e) {
        if (plugin.data().swordAbilityActive().contains(e.getPlayer().getUniqueId()))
            e.setCancelled(true);
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;
        if (!plugin.data().swordAbilityActive().contains(p.getUniqueId())) return;
        // Slot 40 is the offhand index in the player inventory; since getSlot is local to the
        // clicked inventory, slot 40 of another container is also blocked.
        if (e.getClick() == ClickType.SWAP_OFFHAND || e.getSlot() == 40) e.setCancelled(true);
    }
}
