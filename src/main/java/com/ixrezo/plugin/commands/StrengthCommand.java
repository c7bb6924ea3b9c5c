/*
 * Shows players their own stored strength, or the configured default when none is stored; the
 * console is refused, since it has no player data.
 */
package com.ixrezo.plugin.commands;

import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StrengthCommand implements CommandExecutor {
	private final IxreZo plugin;

	public StrengthCommand(IxreZo plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player p)) { sender.sendMessage("Players only."); return true; }
		p.sendMessage(Messages.strengthLine(plugin.data().getStrength(p.getUniqueId(), plugin.config().defStrength)));
		return true;
	}
}
