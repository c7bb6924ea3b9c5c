// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    /** Offline-mode UUID of a name, as such a server makes it. */
    private record Offline(UUID getUniqueId, String getName) implements OfflinePlayer {}

    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static Collection<Player> getOnlinePlayers() { return server.online(); }
    public static void addRecipe(ShapedRecipe recipe) { server.recipes.add(recipe); }

    /**
     * Exact name in any case only, unlike Bukkit, which also matches an online name by prefix.
     */
    public static Player getPlayer(String name) {
        Player p = server.players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    public static Player getPlayer(UUID id) { return getEntity(id) instanceof Player p ? p : null; }

    public static Entity getEntity(UUID id) {
        return server.world.entities.stream().filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player p = server.players.get(name.toLowerCase());
        return p != null ? p : new Offline(Server.uuidOf(name), null);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = server.players.values().stream().filter(q -> q.getUniqueId().equals(id)).findFirst().orElse(null);
        return p != null ? p : new Offline(id, null);
    }

    public static Inventory createInventory(Object holder, int size, Component title) { return new Inventory(size, size, title); }
}
