package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.IxreZo;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Applies to every player, since the mace is not one of the six weapon classes.
 */
public class MaceListener implements Listener {

    private final IxreZo plugin;

    public MaceListener(IxreZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMaceHit(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player attacker)) return;
        // Only a mace in the main hand counts. A mace in the offhand does nothing here.
        if (attacker.getInventory().getItemInMainHand().getType() != Material.MACE) return;
        // A hit while the mace is on cooldown fails; any other starts the cooldown, which is
        // configured in seconds and set in ticks.
        if (attacker.getCooldown(Material.MACE) > 0) {
            // Cancels the whole hit, not just the extra damage.
            e.setCancelled(true);
            return;
        }
        // This is the item cooldown on the material, so it is shared by every mace the player
        // holds. 30 s is 600 ticks.
        attacker.setCooldown(Material.MACE, plugin.config().maceCooldown * 20);
    }
}
