// Stand-in for a Minecraft (Bukkit) server, not a real one (see README): the main scoreboard's teams and objectives.
package standin;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StandInScoreboard implements Scoreboard {
    private final Map<String, Team> teams = new LinkedHashMap<String, Team>();
    private final Map<String, StandInObjective> objectives = new LinkedHashMap<String, StandInObjective>();

    public StandInObjective getObjective(String name) { return objectives.get(name); }

    /**
     * A name already registered is replaced here and the criteria are ignored, while Bukkit throws
     * IllegalArgumentException for a taken objective name.
     */
    public Objective registerNewObjective(String name, String criteria) {
        StandInObjective objective = new StandInObjective(name);
        objectives.put(name, objective);
        return objective;
    }

    public Team getTeam(String name) { return teams.get(name); }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new StandInTeam(name);
        teams.put(name, team);
        return team;
    }

    public Set<Team> getTeams() { return new HashSet<Team>(teams.values()); }

    public Team getPlayerTeam(OfflinePlayer player) {
        for (Team team : teams.values()) {
            if (team.hasPlayer(player)) return team;
        }
        return null;
    }

    public class StandInObjective implements Objective {
        private final String name;
        public DisplaySlot displaySlot;

        StandInObjective(String name) { this.name = name; }

        public void setDisplaySlot(DisplaySlot slot) { displaySlot = slot; }
        public void unregister() { objectives.remove(name); }
    }

    /** Members are kept by name; a player is in one team at most, as on a server. */
    private class StandInTeam implements Team {
        private final String name;
        private String displayName;
        private final Map<String, OfflinePlayer> members = new LinkedHashMap<String, OfflinePlayer>();

        StandInTeam(String name) {
            this.name = name;
            this.displayName = name;
        }

        public String getName() { return name; }
        public String getDisplayName() { return displayName; }
        public void setDisplayName(String displayName) { this.displayName = displayName; }
        public Set<OfflinePlayer> getPlayers() { return new LinkedHashSet<OfflinePlayer>(members.values()); }

        public void addPlayer(OfflinePlayer player) {
            Team team = getPlayerTeam(player);
            if (team != null) team.removePlayer(player);
            members.put(player.getName(), player);
        }

        public boolean removePlayer(OfflinePlayer player) { return members.remove(player.getName()) != null; }
        public boolean hasPlayer(OfflinePlayer player) { return members.containsKey(player.getName()); }
        /**
         * An unregistered team still works here, while Bukkit throws IllegalStateException on
         * later calls to it.
         */
        public void unregister() { teams.remove(name); }
    }
}
