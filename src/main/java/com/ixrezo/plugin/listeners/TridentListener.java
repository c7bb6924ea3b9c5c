/*
 * Counts fully charged trident melee hits per player to drive two trident mechanics from the same
 * damage event. onPassive keeps a per-player counter in the shared tridentPassiveHits map and
 * strikes lightning on the victim each time it reaches the configured count. onUltimateCharge
 * keeps a separate counter in tridentAbilityHits and, on reaching its count, marks the player in
 * ultimateReady. Both handlers read weapon, strength and trust state from plugin.data() and their
 * thresholds from plugin.config().
 */
package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class TridentListener implements Listener {

    private final IxreZo plugin;

    public TridentListener(IxreZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPassive(EntityDamageByEntityEvent e) {
        if (e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
        if (!(e.getDamager() instanceof Player attacker)) return;
        if (attacker.getInventory().getItemInMainHand().getType() != Material.TRIDENT) return;

        UUID uuid = attacker.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.TRIDENT) return;
        if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthPassive) return;

        // getAttackCooldown is the swing charge from 0 to 1, so only fully charged swings count
        // and rapid clicks never advance the counter.
        if (attacker.getAttackCooldown() < 0.99f) return;

        Map<UUID, Integer> map = plugin.data().tridentPassiveHits();
        int hits = map.getOrDefault(uuid, 0) + 1;
        // With a threshold of 3, hits 1 and 2 are stored and the third strikes; removing the entry
        // restarts the count at zero. A threshold of 1 or less strikes on every hit.
        if (hits >= plugin.config().tridentPassiveHits) {
            // Trusted victims are spared the lightning, but the counter still resets.
            if (!plugin.data().isTrusted(uuid, e.getEntity().getUniqueId())) {
                e.getEntity().getWorld().strikeLightning(e.getEntity().getLocation());
            }
            map.remove(uuid);
        } else {
            map.put(uuid, hits);
        }
    }

    @EventHandler
    public void onUltimateCharge(EntityDamageByEntityEvent e) {
        if (e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
        if (!(e.getDamager() instanceof Player attacker)) return;
        if (attacker.getInventory().getItemInMainHand().getType() != Material.TRIDENT) return;

        UUID uuid = attacker.getUniqueId();
        if (plugin.data().getWeapon(uuid) != PlayerDataManager.WeaponType.TRIDENT) return;
        if (plugin.data().getStrength(uuid, 0) < plugin.config().minStrengthAbility) return;
        // Counting stops while the ability is not ready, already active, or an ultimate is waiting
        // to be used, so charges cannot stack.
        if (!plugin.data().isReady(uuid)) return;
        if (plugin.data().tridentAbilityActive().contains(uuid)) return;
        if (plugin.data().ultimateReady().contains(uuid)) return;
        if (attacker.getAttackCooldown() < 0.99f) return;

        Map<UUID, Integer> map = plugin.data().tridentAbilityHits();
        int hits = map.getOrDefault(uuid, 0) + 1;
        map.put(uuid, hits);
        // Only exact equality triggers. With a count of 5 the fifth hit announces, flags
        // ultimateReady and clears the counter, after which the ultimateReady check above blocks
        // further counting until that flag is removed.
        if (hits == plugin.config().tridentUltimateHits) {
            attacker.sendMessage(Messages.ultimateReady(PlayerDataManager.WeaponType.TRIDENT));
            attacker.playSound(attacker.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.5f, 1.5f);
            plugin.data().ultimateReady().add(uuid);
            map.remove(uuid);
        }
    }
}
