/*
 * Chooses candidates by command name and argument position: subcommand words, online player names,
 * weapon names, or withdraw amounts up to the sender's stored strength. The list that is built is
 * then narrowed by the last argument before it is returned, so each case only has to add its full
 * set.
 */
package com.ixrezo.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Completes /withdraw, /ixrezo, /trust and /cooldown with the candidates that start with what is
 * typed, ignoring case.
 */
public class TabCompletionListener implements TabCompleter {

    /**
     * Used only to read player data and the default strength.
     */
    private final IxreZo plugin;

    public TabCompletionListener(IxreZo plugin) {
        this.plugin = plugin;
    }

    /**
     * Only players online now are offered, never offline ones.
     */
    private static List<String> playerNames() {
        return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        // With no argument there is nothing to complete or match.
        if (args.length == 0) return options;
        // The first argument decides what is offered at the second and third positions.
        String sub = args[0].toLowerCase();
        switch (command.getName().toLowerCase()) {
            case "withdraw" -> {
                if (args.length == 1 && sender instanceof Player p) {
                    // For a stored strength of 5 this offers 1 to 5, and zero or a negative
                    // strength offers nothing; senders that are not players get no amounts.
                    int strength = plugin.data().getStrength(p.getUniqueId(), plugin.config().defStrength);
                    for (int i = 1; i <= strength; i++) options.add(String.valueOf(i));
                }
            }
            case "ixrezo" -> {
                if (args.length == 1) options.addAll(List.of("info", "reroll", "setstrength", "setweapon", "reload"));
                else if (args.length == 2 && List.of("reroll", "setstrength", "setweapon").contains(sub)) options.addAll(playerNames());
                else if (args.length == 3 && sub.equals("setweapon")) {
                    // Offered lower-cased, in the enum's declaration order.
                    for (PlayerDataManager.WeaponType w : PlayerDataManager.WeaponType.values()) options.add(w.lower());
                }
            }
            case "trust" -> {
                if (args.length == 1) options.addAll(List.of("add", "remove", "list"));
                else if (args.length == 2 && (sub.equals("add") || sub.equals("remove"))) options.addAll(playerNames());
            }
            case "cooldown" -> {
                if (args.length == 1) options.addAll(playerNames());
            }
            default -> { }
        }
        // An empty last argument, as after a trailing space, matches every candidate; for "/ixrezo
        // s" the five subcommands narrow to setstrength and setweapon.
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(o -> !o.toLowerCase().startsWith(typed));
        return options;
    }
}
