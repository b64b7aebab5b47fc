// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit;

public interface WorldBorder {
    void setCenter(double x, double z);
    void setSize(double newSize);
    void setSize(double newSize, long seconds);
}
