/*
 * Dispatches the /ixrezo subcommands: the first argument picks a branch. Each branch checks its
 * own argument count and looks up the target by online player name. It then writes through the
 * plugin's data store and notifies the target with a message and, for setstrength and setweapon, a
 * sound. The info branch instead builds a fixed menu from the plugin's item factory. Every path
 * returns true, so Bukkit never falls back to the descriptor's usage text.
 */
package com.ixrezo.plugin.commands;

import com.ixrezo.plugin.PlayerDataManager;
import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Handles /ixrezo. Only the first argument is lowercased, so subcommand names are
 * case-insensitive but player and weapon arguments are passed through unchanged.
 */
public class IxreZoCommand implements CommandExecutor {
	private final IxreZo plugin;

	public IxreZoCommand(IxreZo plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// With no subcommand at all, usage is shown instead of reading args[0].
		if (args.length < 1) {
			usage(sender);
			return true;
		}
		switch (args[0].toLowerCase()) {
			case "info" -> {
				// The menu needs a viewer with an inventory, so console senders are refused.
				if (sender instanceof Player p) {
					openGui(p);
				} else {
					sender.sendMessage("Players only.");
					return true;
				}
			}
			case "reload" -> {
				// Re-reads the config, so later range checks such as setstrength's use the
				// reloaded bounds.
				plugin.config().load();
				sender.sendMessage(Messages.success("Config reloaded."));
			}
			case "reroll" -> {
				if (args.length < 2) { usage(sender); return true; }
				Player t = Bukkit.getPlayer(args[1]);
				if (t == null) { sender.sendMessage(Messages.error("Player not found!")); return true; }
				plugin.weaponAssigner().randomWeapon(t);
			}
			case "setstrength" -> {
				if (args.length < 3) { usage(sender); return true; }
				Player t = Bukkit.getPlayer(args[1]);
				if (t == null) { sender.sendMessage(Messages.error("Player not found!")); return true; }
				int amount;
				try {
					amount = Integer.parseInt(args[2]);
				} catch (NumberFormatException e) {
					sender.sendMessage(Messages.error("Invalid amount!"));
					return true;
				}
				// Bounds are inclusive: with min 1 and max 10, "0" and "11" are rejected while "1"
				// and "10" pass.
				if (amount < plugin.config().minStrength || amount > plugin.config().maxStrength) {
					sender.sendMessage(Messages.error("Amount must be between " + plugin.config().minStrength + " and " + plugin.config().maxStrength + "!"));
					return true;
				}
				plugin.data().setStrength(t.getUniqueId(), amount);
				t.playSound(t.getLocation(), Sound.BLOCK_END_PORTAL_FRAME_FILL, 1f, 1f);
				t.sendMessage(Messages.strengthLine(amount));
			}
			case "setweapon" -> {
				if (args.length < 3) { usage(sender); return true; }
				Player t = Bukkit.getPlayer(args[1]);
				if (t == null) { sender.sendMessage(Messages.error("Player not found!")); return true; }
				// fromString yields null for unmatched names, which triggers the error below.
				PlayerDataManager.WeaponType type = PlayerDataManager.WeaponType.fromString(args[2]);
				if (type == null) { sender.sendMessage(Messages.error("Invalid weapon! Use: sword/axe/trident/shield/bow/crossbow")); return true; }
				plugin.data().setWeapon(t.getUniqueId(), type);
				t.sendMessage(Messages.youReceivedNewWeapon(type));
				t.playSound(t.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
			}
			default -> usage(sender);
		}
		return true;
	}

	private void openGui(Player p) {
		// 27 slots is three rows of nine, and a null holder leaves the inventory unattached to any
		// block or entity. Slots 4 and 22 are the top and bottom middle, and 11 to 15 fill the
		// centre of the middle row.
		Inventory gui = Bukkit.createInventory(null, 27, Messages.parse("<gray>WEAPONS"));
		gui.setItem(0, plugin.items().tridentItem());
		gui.setItem(4, plugin.items().rerollToken());
		gui.setItem(11, plugin.items().swordItem());
		gui.setItem(12, plugin.items().axeItem());
		gui.setItem(13, plugin.items().shieldItem());
		gui.setItem(14, plugin.items().bowItem());
		gui.setItem(15, plugin.items().crossbowItem());
		gui.setItem(22, plugin.items().strengthShard());
		p.openInventory(gui);
	}

	private void usage(CommandSender s) { s.sendMessage(Messages.error("/ixrezo <info|reroll|setstrength|setweapon|reload>")); }
}
