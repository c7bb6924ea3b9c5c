// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;

public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    void sendMessage(String text);

    default void sendMessage(Component text) { sendMessage(Server.plain(text)); }
}
