// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.command;

/** A command that plugin.yml declares, with its usage line and permission. */
public class Command {
    private final String name;
    public final String usage;
    public final String permission;
    public CommandExecutor executor;
    public TabCompleter completer;

    public Command(String name, String usage, String permission) {
        this.name = name;
        this.usage = usage == null ? "/" + name : usage;
        this.permission = permission;
    }

    public String getName() { return name; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
