// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The host's state: one world, its players, the scheduler, the plugin and what it registered. */
public class Server {
    public final File folder;
    public final PrintStream out;
    public final World world = new World();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final PluginManager pluginManager = new PluginManager();
    /** Every player that ever joined, by lower-case name; online ones are in the world. */
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<ShapedRecipe> recipes = new ArrayList<>();
    public final Map<String, Command> commands = new HashMap<>();
    /** Permissions that plugin.yml gives everyone (default: true); ops have all. */
    public final Set<String> everyone = new HashSet<>();
    public JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public void print(String text) { out.println(text); }

    public static String plain(Component text) { return PlainTextComponentSerializer.plainText().serialize(text); }

    public static UUID uuidOf(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    public Collection<Player> online() { return players.values().stream().filter(Player::isOnline).toList(); }

    private static Map<?, ?> section(Map<?, ?> yml, String key) {
        return yml.get(key) instanceof Map<?, ?> m ? m : Map.of();
    }

    /** Reads plugin.yml out of a plugin jar or classes folder, creates the main class and enables it. */
    public void load(File path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
        Map<?, ?> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        section(yml, "commands").forEach((name, spec) -> {
            Map<?, ?> s = spec instanceof Map<?, ?> m ? m : Map.of();
            commands.put((String) name, new Command((String) name, (String) s.get("usage"), (String) s.get("permission")));
        });
        section(yml, "permissions").forEach((perm, spec) -> {
            // A "not op" default leaves the permission to ops here, unlike Bukkit, where only
            // non-ops get it.
            if (spec instanceof Map<?, ?> s && "true".equals(String.valueOf(s.get("default")))) everyone.add((String) perm);
        });
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader);
        plugin.onEnable();
    }

    public void stop() { plugin.onDisable(); }

    /** A hit: EntityDamageByEntityEvent, then the damage is taken unless a handler cancelled it. */
    public void damage(Entity damager, LivingEntity victim, double amount, EntityDamageEvent.DamageCause cause) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, cause, amount);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print("cancelled");
            return;
        }
        // Damage is taken in full and health may drop below 0, unlike the server, which applies
        // armor and kills at 0.
        victim.setHealth(victim.getHealth() - event.getDamage());
        print(String.format("%s takes %.2f damage, health %.2f", victim.getName(), event.getDamage(), victim.getHealth()));
    }

    /** One tick: item cooldowns count down, then the tasks that are due run. */
    public void tick() {
        for (Player p : online()) {
            p.cooldowns.replaceAll((material, ticks) -> ticks - 1);
            p.cooldowns.values().removeIf(ticks -> ticks <= 0);
        }
        scheduler.tick();
    }
}
