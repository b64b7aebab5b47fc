// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

public interface Team {
    String getName();
    String getDisplayName();
    void setDisplayName(String displayName);
    /** A copy: callers may remove members while they loop over it. */
    Set<OfflinePlayer> getPlayers();
    void addPlayer(OfflinePlayer player);
    boolean removePlayer(OfflinePlayer player);
    boolean hasPlayer(OfflinePlayer player);
    void unregister();
}
