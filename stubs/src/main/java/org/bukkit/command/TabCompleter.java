// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
