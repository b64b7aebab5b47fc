// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration(InputStream in) {
        super(textKeys(new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8))));
    }

    public void save(Writer out) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        new Yaml(options).dump(map, out);
    }

    /** YAML reads "1:" as a number; sections are found by their text, so every key becomes text. */
    private static Map<String, Object> textKeys(Object yaml) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (yaml instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) yaml).entrySet()) {
                Object value = entry.getValue();
                map.put(String.valueOf(entry.getKey()), value instanceof Map ? textKeys(value) : value);
            }
        }
        return map;
    }
}
