// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.inventory;

public interface PlayerInventory {
    void clear();
}
