/*
 * Converts a player's stored strength into strength shard items. It checks for a free slot, parses
 * a positive amount and compares it with current strength. It then lowers the stored value by that
 * amount and adds a stack of that many shards.
 */
package com.ixrezo.plugin.commands;

import com.ixrezo.plugin.IxreZo;
import com.ixrezo.plugin.util.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WithdrawCommand implements CommandExecutor {
	private final IxreZo plugin;

	public WithdrawCommand(IxreZo plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player p) {
			// The slot check runs before argument parsing, so a full inventory is reported even
			// for a malformed command.
			if (p.getInventory().firstEmpty() == -1) { p.sendMessage(Messages.error("You need at least 1 free inventory slot!")); return true; }
			if (args.length < 1) { p.sendMessage(Messages.error("Usage: /withdraw <amount>")); return true; }
			int amount;
			try {
				amount = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				p.sendMessage(Messages.error("Please enter a valid number!"));
				return true;
			}
			if (amount < 1) { p.sendMessage(Messages.error("You must withdraw at least 1 strength!")); return true; }
			// A player with no stored value counts as having defStrength, so new players can
			// withdraw from their starting amount.
			int current = plugin.data().getStrength(p.getUniqueId(), plugin.config().defStrength);
			if (amount > current) { p.sendMessage(Messages.error("You don't have that much strength!")); return true; }
			plugin.data().addStrength(p.getUniqueId(), -amount, plugin.config().minStrength, plugin.config().maxStrength);
			ItemStack shard = plugin.items().strengthShard();
			// Withdrawing 3, for example, sets the stack size to 3 and adds one stack of three
			// shards.
			shard.setAmount(amount);
			p.getInventory().addItem(shard);
			return true;
		} else {
			sender.sendMessage("Players only.");
			return true;
		}
	}
}
