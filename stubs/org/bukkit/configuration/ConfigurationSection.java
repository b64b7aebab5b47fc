// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys of this section in file order; deep listing is not needed here and not done. */
    Set<String> getKeys(boolean deep);
    ConfigurationSection getConfigurationSection(String path);
    /** Any scalar as its text, so "pvptime: 30" reads "30"; null when missing. */
    String getString(String path);
}
