// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
