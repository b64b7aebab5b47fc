// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
