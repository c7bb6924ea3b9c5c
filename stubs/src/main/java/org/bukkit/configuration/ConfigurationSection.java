// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths ("strength.max-strength"); a getter's second argument is its default. */
public class ConfigurationSection {
    /**
     * Unlike Bukkit, there is no defaults section to fall back on, so a path missing from this map
     * always gives the getter's own default.
     */
    protected final Map<Object, Object> map;

    public ConfigurationSection(Map<Object, Object> map) { this.map = map; }

    public Object get(String path) {
        Object at = map;
        for (String key : path.split("\\.")) {
            if (!(at instanceof Map<?, ?> m)) return null;
            at = m.get(key);
        }
        return at;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<Object, Object> at = map;
        for (int i = 0; i < keys.length - 1; i++) at = (Map<Object, Object>) at.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        // A null value is stored as a null entry, where Bukkit removes the key.
        at.put(keys[keys.length - 1], value);
    }

    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<Object, Object>) m) : null;
    }

    /** Only the keys right under this section are given (deep is not followed). */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.keySet().forEach(k -> keys.add(String.valueOf(k)));
        return keys;
    }
}
