/*
 * Persists the long-lived part of PlayerDataManager to playerdata.yml in the plugin data folder.
 * load copies the strength, weapon and trusted sections from the file into the live maps. save
 * rebuilds the whole file from those maps, so an entry removed in memory disappears from disk at
 * the next save. Cooldowns and transient state are not written.
 */
package com.ixrezo.plugin;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

public class StorageManager {

    private final IxreZo plugin;
    private final PlayerDataManager data;
    private final File file;

    public StorageManager(IxreZo plugin, PlayerDataManager data) {
        this.plugin = plugin;
        this.data = data;
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
    }

    public void load() {
        // A missing file leaves the maps empty.
        if (!file.exists()) return;
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);

        if (yml.isConfigurationSection("strength")) {
            for (String k : yml.getConfigurationSection("strength").getKeys(false)) {
                data.rawStrength().put(UUID.fromString(k), yml.getInt("strength." + k));
            }
        }
        if (yml.isConfigurationSection("weapon")) {
            for (String k : yml.getConfigurationSection("weapon").getKeys(false)) {
                // Weapon names that fromString does not recognise are skipped.
                PlayerDataManager.WeaponType w = PlayerDataManager.WeaponType.fromString(yml.getString("weapon." + k));
                if (w != null) data.rawWeapon().put(UUID.fromString(k), w);
            }
        }
        if (yml.isConfigurationSection("trusted")) {
            for (String k : yml.getConfigurationSection("trusted").getKeys(false)) {
                Set<UUID> set = new HashSet<>();
                for (String t : yml.getStringList("trusted." + k)) {
                    // A malformed trusted UUID is skipped so the rest of that list still loads.
                    try { set.add(UUID.fromString(t)); } catch (IllegalArgumentException ignored) {}
                }
                data.rawTrusted().put(UUID.fromString(k), set);
            }
        }
    }

    public void save() {
        // Starts from an empty document each time, so nothing from the previous file carries over.
        YamlConfiguration yml = new YamlConfiguration();
        for (var e : data.rawStrength().entrySet()) {
            yml.set("strength." + e.getKey(), e.getValue());
        }
        for (var e : data.rawWeapon().entrySet()) {
            yml.set("weapon." + e.getKey(), e.getValue().lower());
        }
        for (var e : data.rawTrusted().entrySet()) {
            // Empty trust sets are left out of the file.
            if (!e.getValue().isEmpty()) {
                yml.set("trusted." + e.getKey(), e.getValue().stream().map(UUID::toString).toList());
            }
        }
        try {
            // Creates the data folder if needed. An IOException is logged rather than thrown, so
            // callers such as onDisable and the autosave do not fail.
            if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdirs();
            yml.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save playerdata.yml", e);
        }
    }
}
