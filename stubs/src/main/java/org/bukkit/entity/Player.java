// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/** A player; the console sets the public fields (op, sneaking, attack charge, fall distance, ...). */
public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
    /**
     * State comes from public fields that the console sets, not from physics: isOnGround is true
     * whenever fall is zero or less. hasPermission knows only op and plugin.yml defaults, with no
     * per-player grants.
     */
    public boolean op, sneaking, sprinting;
    public float charge = 1, fall;
    public Inventory window;
    public final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location at) { super(Server.uuidOf(name), name, at); }

    private void print(String text) { Bukkit.getServer().print(text); }

    public boolean isOnline() { return isValid(); }
    public PlayerInventory getInventory() { return inventory; }
    public boolean hasPermission(String permission) { return op || Bukkit.getServer().everyone.contains(permission); }
    public void sendMessage(String text) { print("[" + getName() + "] " + text); }
    public void sendActionBar(Component text) { print("[" + getName() + " actionbar] " + Server.plain(text)); }
    public void playSound(Location at, Sound sound, float volume, float pitch) { print("[" + getName() + " sound] " + sound); }
    public int getCooldown(Material material) { return cooldowns.getOrDefault(material, 0); }
    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }
    public float getAttackCooldown() { return charge; }
    public float getFallDistance() { return fall; }
    public boolean isOnGround() { return fall <= 0; }
    public boolean isSprinting() { return sprinting; }
    public boolean isSneaking() { return sneaking; }

    public void openInventory(Inventory window) {
        this.window = window;
        print(getName() + " opens " + window);
    }
}
