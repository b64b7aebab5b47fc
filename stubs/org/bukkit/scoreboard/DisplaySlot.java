// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    PLAYER_LIST
}
