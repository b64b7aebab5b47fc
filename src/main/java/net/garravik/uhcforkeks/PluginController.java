/*
 * Builds the plugin's managers, routes the four plugin commands to them and reacts to player join,
 * death and respawn events during a round. init must run once before any command or event, since
 * every handler reads the manager fields it fills. Deaths in PVP time mark the player dead, make
 * them a spectator and check for a winner. The respawn handler then uses the death spot recorded
 * at that time.
 */
package net.garravik.uhcforkeks;

import java.util.ArrayList;

import net.garravik.uhcforkeks.achievements.UHCAchievementManager;
import net.garravik.uhcforkeks.exceptions.CommandExecutorException;
import net.garravik.uhcforkeks.exceptions.CommandParseException;
import net.garravik.uhcforkeks.players.UHCPlayer;
import net.garravik.uhcforkeks.players.UHCPlayerManager;
import net.garravik.uhcforkeks.players.UHCTeamManager;
import net.garravik.uhcforkeks.states.UHCGameState;
import net.garravik.uhcforkeks.states.UHCPlayerState;
import net.garravik.uhcforkeks.uhc.UHCAnnouncer;
import net.garravik.uhcforkeks.uhc.UHCManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.scoreboard.Team;

public class PluginController implements Listener {
    // Lazy initialization singleton
    private volatile static PluginController instance;
    /**
     * Double-checked locking: the volatile field is read once into a local, and only a null result
     * takes the lock and re-checks, so concurrent first calls still create one instance.
     */
    public static PluginController get() {
        PluginController localInstance = instance;
        if (localInstance == null) {
            synchronized (PluginController.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PluginController();
                }
            }
        }
        return localInstance;
    }

    private World world;
    private UHCManager uhcManager;
    private UHCPlayerManager playerManager;
    private UHCTeamManager teamManager;
    private UHCAchievementManager achievementManager;
    private CommandSender commandSender;


    private PluginController() { }


    /**
     * Fills the fields every handler uses; the managers are created before registerEvents, so no
     * event reaches a half-built controller.
     */
    public void init() {
        world = UHCHelper.getWorld();
        uhcManager = new UHCManager();
        playerManager = new UHCPlayerManager();
        teamManager = new UHCTeamManager();
        achievementManager = new UHCAchievementManager();

        Bukkit.getServer().getPluginManager().registerEvents(this, UHCForKeks.get());
    }


    /**
     * Holds the sender of the most recent command, replaced on each handleCommand call; it is null
     * until the first command.
     */
    public CommandSender getCommandSender() { return commandSender; }
    public UHCManager getUHCManager() { return uhcManager; }
    public UHCPlayerManager getPlayerManager() { return playerManager; }
    public UHCTeamManager getTeamManager() { return teamManager; }
    public UHCAchievementManager getAchievementManager() { return achievementManager; }


    public boolean handleCommand(CommandSender sender, String cmd, String[] args) throws Exception {
        commandSender = sender;

        try {
            switch (cmd) {
                case "uhc":
                    return uhcManager.handleCommand(sender, cmd, args);

                case "uhcteams":
                    return teamManager.handleCommand(sender, cmd, args);

                case "uhcplayers":
                    return playerManager.handleCommand(sender, cmd, args);

                case "uhchievement":
                    return achievementManager.handleCommand(sender, cmd, args);

                // This plain Exception is not caught below and leaves through the throws clause to
                // the caller.
                default:
                    throw new Exception("Unknown command: "+cmd);
            }
        }
        catch(CommandExecutorException e) {
            // Executor failures report their message and return true, so Bukkit does not also
            // print the command usage.
            UHCHelper.tellSender(sender, e.getMessage());
            return true;
        }
        catch(CommandParseException e) {
            // Parse failures return false, which makes Bukkit print the usage text after the
            // message.
            UHCHelper.tellSender(sender, e.getMessage());
            return false;
        }
    }


    /**
     * Runs after the dead player is set to DEAD, so the counts exclude them. FFA example: 2 alive,
     * one dies, 1 is left, and that survivor wins; if 0 are left, the dead player is named winner.
     * Team mode does the same with alive teams and falls back to the dead player's team.
     */
    private void checkGameOver(UHCPlayer deadPlayer) {
        int alivePlayersAmount = playerManager.getPlayersAmount(UHCPlayerState.ALIVE);

        if (teamManager.isFFA()) {
            if (alivePlayersAmount <= 1) {
                UHCPlayer winner = deadPlayer;
                if (alivePlayersAmount == 1) {
                    ArrayList<UHCPlayer> alivePlayers = playerManager.getPlayers(UHCPlayerState.ALIVE);
                    winner = alivePlayers.get(0);
                }
                uhcManager.stopRound(winner.getName());
            }
            else {
                UHCAnnouncer.tellPlayersLeft(alivePlayersAmount);
            }
        }
        else {
            int aliveTeamsAmount = teamManager.getTeamsAmount(UHCPlayerState.ALIVE);

            if (aliveTeamsAmount <= 1) {
                Team winner = deadPlayer.getTeam();
                if (aliveTeamsAmount == 1) {
                    ArrayList<Team> aliveTeams = teamManager.getTeams(UHCPlayerState.ALIVE);
                    winner = aliveTeams.get(0);
                }
                uhcManager.stopRound(winner.getDisplayName());
            }
            else {
                UHCAnnouncer.tellTeamsLeft(aliveTeamsAmount, alivePlayersAmount);
            }
        }
    }


    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // All event handlers here do nothing while no round exists (state NONE).
        if (uhcManager.getGameState().equals(UHCGameState.NONE)) return;

        Player player = event.getPlayer();

        // If a new player joins the server, add them to the game
        if (playerManager.getPlayer(player.getName()) == null) {
            // Unknown names join the team named Empty. During PVPTIME they are not tracked, so a
            // later death finds no player and onPlayerDeath skips them.
            teamManager.getTeam("Empty").addPlayer(player);

            if (!uhcManager.getGameState().equals(UHCGameState.PVPTIME)) {
                playerManager.trackPlayer(player);
            }
            else {
                // Joining spectators
                player.setGameMode(GameMode.SPECTATOR);
            }
        }
    }



    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (uhcManager.getGameState().equals(UHCGameState.NONE)) return;
    }


    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (uhcManager.getGameState().equals(UHCGameState.NONE)) return;

        // Get the UHC player
        UHCPlayer p = playerManager.getPlayer(event.getEntity().getName());

        // If the player died during the PVP time of the UHC round, check if the game is over
        if (uhcManager.getGameState().equals(UHCGameState.PVPTIME) && p != null) {
            // Record the position where they died, so they respawn there
            p.setSpawnLocation(p.getPlayer().getLocation());

            // Mark the player as dead and turn them into a spectator
            p.setState(UHCPlayerState.DEAD);
            // Setting DEAD before checkGameOver is required, because its alive counts must already
            // leave this player out.
            p.getPlayer().setGameMode(GameMode.SPECTATOR);

            // Check if this death ends up with a Game Over
            checkGameOver(p);
        }
    }


    @EventHandler
    public void onPlayerSpawn(PlayerRespawnEvent event) {
        if (uhcManager.getGameState().equals(UHCGameState.NONE)) return;

        // Untracked players keep the server's default respawn. Tracked ones go to the spot saved
        // at death, or to the world spawn when none was saved.
        UHCPlayer p = playerManager.getPlayer(event.getPlayer().getName());
        // If for some reason player is not found in the tracker, just spawn them as usual
        if (p != null) {
            Location l = p.getSpawnLocation();
            // If player spawn location is not set, spawn them at the world spawn
            if (l != null) event.setRespawnLocation(l);
            else event.setRespawnLocation(world.getSpawnLocation());
        }
    }
}
