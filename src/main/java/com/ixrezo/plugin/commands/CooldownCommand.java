/*
 * Resets the named online player's ultimate cooldown, tells that player with a sound, and confirms
 * to the sender.
 */
package com.ixrezo.plugin.commands;

import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Makes a player's ultimate ready at once, with the message the per-second task gives.
 */
public class CooldownCommand implements CommandExecutor {
	private final IxreZo plugin;

	public CooldownCommand(IxreZo plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Without a name, only the usage is shown.
		if (args.length < 1) { sender.sendMessage(Messages.error("Usage: /cooldown <player>")); return true; }
		// Null when no online player matches, and then the data is left unchanged.
		Player t = Bukkit.getPlayer(args[0]);
		if (t == null) { sender.sendMessage(Messages.error("Player not found!")); return true; }
		plugin.data().setReady(t.getUniqueId());
		// The message names the target's current weapon.
		t.sendMessage(Messages.cooldownReadyMessage(plugin.data().getWeapon(t.getUniqueId())));
		t.playSound(t.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
		sender.sendMessage(Messages.success("Cooldown reset for " + t.getName() + "."));
		return true;
	}
}
