// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws here; Bukkit logs it and gives empty.
            if (new Yaml().load(in) instanceof Map<?, ?> m) m.forEach(config.map::put);
        } catch (IOException e) {
            return config;
        }
        return config;
    }
}
