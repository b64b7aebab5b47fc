// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

public interface Scoreboard {
    Objective getObjective(String name);
    Objective registerNewObjective(String name, String criteria);
    Team getTeam(String name);
    Team registerNewTeam(String name);
    Set<Team> getTeams();
    Team getPlayerTeam(OfflinePlayer player);
}
