// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.configuration.file;

/**
 * A configuration here is read whole from the data folder's file or, when there is none, from
 * the bundled one, so there are no separate defaults to copy and the flag changes nothing.
 */
public class FileConfigurationOptions {
    public FileConfigurationOptions copyDefaults(boolean value) { return this; }
}
