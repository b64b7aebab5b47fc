// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

/**
 * A section over a map read from YAML, its keys all text (numbered sections are found by "1");
 * paths are dotted, as in "options.pvptime".
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;

    public MemorySection(Map<String, Object> map) { this.map = map; }

    public Set<String> getKeys(boolean deep) { return map.keySet(); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new MemorySection((Map<String, Object>) value) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    /** The section that holds a dotted path must exist already. */
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        MemorySection section = dot < 0 ? this : (MemorySection) getConfigurationSection(path.substring(0, dot));
        // Setting null stores a null entry that getKeys still lists; Bukkit removes the key
        // instead.
        section.map.put(path.substring(dot + 1), value);
    }

    protected Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }
}
