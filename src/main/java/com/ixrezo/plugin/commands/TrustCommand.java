/*
 * Lets a player manage their own trust list. Add and remove resolve a typed name to an offline
 * player's UUID and pass the sender's and target's UUIDs to the data store. List reads the stored
 * set back and prints names. The listeners consult this same per-sender trust data to skip trusted
 * targets.
 */
package com.ixrezo.plugin.commands;

import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TrustCommand implements CommandExecutor {
	private final IxreZo plugin;

	public TrustCommand(IxreZo plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player p)) { sender.sendMessage("Players only."); return true; }
		if (args.length < 1) { p.sendMessage(Messages.error("Usage: /trust <add|remove|list> [player]")); return true; }
		UUID uuid = p.getUniqueId();
		switch (args[0].toLowerCase()) {
			case "add" -> {
				if (args.length < 2) { p.sendMessage(Messages.error("Usage: /trust add <player>")); return true; }
				// The lookup is by name with no online requirement, so a player who is away can
				// still be trusted.
				OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
				// Self-trust is refused by comparing UUIDs before anything is stored.
				if (t.getUniqueId().equals(uuid)) { p.sendMessage(Messages.error("Surely you can trust yourself...")); return true; }
				plugin.data().addTrusted(uuid, t.getUniqueId());
				p.sendMessage(Messages.success("You are trusting " + args[1] + " now!"));
			}
			case "remove" -> {
				if (args.length < 2) { p.sendMessage(Messages.error("Usage: /trust remove <player>")); return true; }
				var t = Bukkit.getOfflinePlayer(args[1]);
				plugin.data().removeTrusted(uuid, t.getUniqueId());
				p.sendMessage(Messages.error("You are now not trusting " + args[1] + "!"));
			}
			case "list" -> {
				Set<UUID> trusted = plugin.data().getTrusted(uuid);
				if (trusted.isEmpty()) { p.sendMessage(Messages.error("You haven't trusted any players!")); return true; }
				p.sendMessage(Messages.success("Trusted players:"));
				for (UUID t : trusted) {
					// A UUID the server has no name for yields null, so the raw UUID is printed
					// instead.
					String n = Bukkit.getOfflinePlayer(t).getName();
					p.sendMessage(Messages.success("- " + (n != null ? n : t.toString())));
				}
			}
			default -> p.sendMessage(Messages.error("Usage: /trust <add|remove|list> [player]"));
		}
		return true;
	}
}
