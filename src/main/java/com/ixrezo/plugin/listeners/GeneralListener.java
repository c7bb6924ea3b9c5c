/*
 * Handles rules shared by all weapons: setting up players on join and restoring a stashed offhand
 * item, the strength loss and shard drop on death, and using shard and reroll items found by
 * custom model data. It also adds strength-based melee damage, blocks the Strength effect, and
 * hands out admin items from the WEAPONS menu. Strength, the offhand stash and the ability sets
 * live in plugin.data(), which the weapon listeners share. A sneaking offhand right-click goes to
 * AbilityCommand.triggerAbility.
 */
package com.ixrezo.plugin.listeners;

import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.commands.AbilityCommand;
import com.ixrezo.plugin.util.Messages;

import java.util.Base64;
import java.util.UUID;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

public class GeneralListener implements Listener {

    private final IxreZo plugin;

    public GeneralListener(IxreZo plugin) { this.plugin = plugin; }

    /**
     * A missing strength entry marks a first join; that player gets the default strength and a
     * random weapon. setReady runs on every join.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        if (!plugin.data().hasStrength(uuid)) {
            plugin.data().setStrength(uuid, plugin.config().defStrength);
            plugin.weaponAssigner().randomWeapon(p);
        }
        plugin.data().setReady(uuid);

        // Restore any stored offhand item
        String stored = plugin.data().storedOffhand().remove(uuid);
        // The entry was taken out by remove above, so it is restored at most once.
        if (stored != null) {
            try {
                // The stash is a Base64 string of serialized item bytes; a decode or deserialize
                // exception is swallowed and the offhand stays as it was.
                ItemStack restored = ItemStack.deserializeBytes(Base64.getDecoder().decode(stored));
                p.getInventory().setItemInOffHand(restored);
            } catch (Exception ignored) {}
        }
    }

    /**
     * While the sword ultimate is active, the stashed item is put back into the offhand before the
     * player leaves. The stash is read with get, so the entry stays in storedOffhand.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        if (plugin.data().swordAbilityActive().contains(uuid)) {
            String stored = plugin.data().storedOffhand().get(uuid);
            if (stored != null) {
                try {
                    ItemStack restored = ItemStack.deserializeBytes(Base64.getDecoder().decode(stored));
                    p.getInventory().setItemInOffHand(restored);
                } catch (Exception ignored) {}
            }
        }
        plugin.data().clearTransient(uuid);
    }

    /**
     * A shard drops only when strength is above minStrength, and strength then falls by one. With
     * minStrength = 0, a player at 1 drops a shard and goes to 0; at 0 nothing drops.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player victim = e.getEntity();
        UUID uuid = victim.getUniqueId();
        int strength = plugin.data().getStrength(uuid, plugin.config().defStrength);
        if (strength > plugin.config().minStrength) {
            Location loc = victim.getLocation();
            loc.getWorld().dropItemNaturally(loc, plugin.items().strengthShard());
            plugin.data().addStrength(uuid, -1, plugin.config().minStrength, plugin.config().maxStrength);
        }
    }

    /**
     * Right-clicks fire one event per hand; this reacts to the offhand pass while sneaking and
     * cancels it, so the offhand item's own use doesn't run.
     */
    @EventHandler
    public void onOffhandClick(PlayerInteractEvent e) {
        if (e.getHand() != EquipmentSlot.OFF_HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player p = e.getPlayer();
        if (!p.isSneaking()) return;
        e.setCancelled(true);
        AbilityCommand.triggerAbility(p, plugin);
    }

    /**
     * Items are told apart only by their custom model data number from config, whatever their
     * material.
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack tool = e.getItem();
        if (tool == null) return;
        ItemMeta meta = tool.getItemMeta();
        if (meta == null || !meta.hasCustomModelData()) return;
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        int cmd = meta.getCustomModelData();

        // The event is cancelled either way; at max strength the shard is kept and only a message
        // is shown.
        if (cmd == plugin.config().cmdStrengthShard) {
            e.setCancelled(true);
            int current = plugin.data().getStrength(uuid, plugin.config().defStrength);
            if (current < plugin.config().maxStrength) {
                plugin.data().addStrength(uuid, 1, plugin.config().minStrength, plugin.config().maxStrength);
                // Taking the amount from 1 to 0 empties the stack.
                tool.setAmount(tool.getAmount() - 1);
                p.playSound(p.getLocation(), Sound.BLOCK_END_PORTAL_FRAME_FILL, 1f, 1f);
            } else {
                p.sendMessage(Messages.error("You are already at max strength (+" + current + ")"));
            }
        } else if (cmd == plugin.config().cmdRerollToken) {
            e.setCancelled(true);
            tool.setAmount(tool.getAmount() - 1);
            plugin.weaponAssigner().randomWeapon(p);
        }
    }

    /**
     * Only direct melee hits with a fully charged swing (cooldown at least 0.99) get the bonus
     * strength / 1.5. Strength 3 adds 2.0, strength 1 adds about 0.67, and strength 0 changes
     * nothing.
     */
    @EventHandler
    public void onStrengthDamage(EntityDamageByEntityEvent e) {
        if (e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
        if (!(e.getDamager() instanceof Player attacker)) return;
        if (attacker.getAttackCooldown() < 0.99f) return;
        int strength = plugin.data().getStrength(attacker.getUniqueId(), plugin.config().defStrength);
        if (strength > 0) {
            e.setDamage(e.getDamage() + strength / 1.5d);
        } else if (strength < 0 && plugin.config().dealLessDamageIfNegative) {
            e.setDamage(e.getDamage() + strength / 1.5d);
        }
    }

    /**
     * Cancels every add, change or removal of the Strength effect on any entity, from any cause;
     * only players are told.
     */
    @EventHandler
    public void onPotionEffect(EntityPotionEffectEvent e) {
        if (!plugin.config().noStrengthPotion) return;
        if (e.getModifiedType() == null) return;
        if (!e.getModifiedType().equals(PotionEffectType.STRENGTH)) return;
        e.setCancelled(true);
        if (e.getEntity() instanceof Player p)
            p.sendMessage(Messages.error("You can't use the Strength potion"));
    }

    /**
     * The menu is recognised by its plain-text title. Every click in it is cancelled for everyone,
     * and only holders of ixrezo.admin get items. Raw slots count the top inventory first, so 4
     * and 22 are positions in the menu itself.
     */
    @EventHandler
    public void onInfoGuiClick(InventoryClickEvent e) {
        if (e.getView().title() == null) return;
        String title = PlainTextComponentSerializer.plainText().serialize(e.getView().title());
        if (!"WEAPONS".equals(title)) return;
        e.setCancelled(true);
        if (!(e.getWhoClicked() instanceof Player p)) return;
        if (!p.hasPermission("ixrezo.admin")) return;
        int slot = e.getRawSlot();
        if (slot == 4) p.getInventory().addItem(plugin.items().rerollToken());
        else if (slot == 22) p.getInventory().addItem(plugin.items().strengthShard());
    }
}
