// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.entity;

public enum EntityType {
    WITCH,
    BAT,
    CREEPER,
    PLAYER
}
