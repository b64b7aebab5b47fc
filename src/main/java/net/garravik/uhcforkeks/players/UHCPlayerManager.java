/*
 * Keeps the players taking part in the game, keyed by name, and handles the uhcplayers command
 * that adds or removes them. trackPlayer creates or reuses a UHCPlayer, resets it to NONE, sets
 * adventure mode and puts the player in the team named Empty. Once the game has moved past NONE
 * and PREPARED, it also activates the player at once. untrackPlayer drops the record and turns the
 * player into a spectator. The game state and the team manager are read through PluginController.
 */
package net.garravik.uhcforkeks.players;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.garravik.uhcforkeks.PluginController;
import net.garravik.uhcforkeks.UHCHelper;
import net.garravik.uhcforkeks.exceptions.CommandArgumentsAtLeastNumberException;
import net.garravik.uhcforkeks.exceptions.CommandArgumentsExactNumberException;
import net.garravik.uhcforkeks.exceptions.CommandBadPlayerException;
import net.garravik.uhcforkeks.exceptions.CommandParseException;
import net.garravik.uhcforkeks.exceptions.CommandUnknownActionException;
import net.garravik.uhcforkeks.states.UHCGameState;
import net.garravik.uhcforkeks.states.UHCPlayerState;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public class UHCPlayerManager {
	/**
	 * The main scoreboard is captured once, when the manager is constructed, and untrackPlayer
	 * reuses it.
	 */
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	
	/**
	 * Tracked players by exact name. Hashtable accepts neither null keys nor null values.
	 */
	private Hashtable<String, UHCPlayer> playerList = new Hashtable<String, UHCPlayer>();
	
	/**
	 * Try to find player with given name.
	 * 
	 * @param name Name of player to be found.
	 * @return Player instance if success, null otherwise
	 */
	public Player findPlayer(String name) {
		// Linear scan with case-sensitive equals, so "bob" does not find "Bob". Offline players
		// are never returned.
		for (Player p : Bukkit.getServer().getOnlinePlayers())
			if (p.getName().equals(name))
				return p;
		return null;
	}
	
	/**
	 * Adds player to UHC tracker and returns UHCPlayer instance.
	 * If player is already tracked, stored instance will be returned instead.
	 * 
	 * @param player Player to be tracked.
	 * @return UHCPlayer instance.
	 */
	public UHCPlayer trackPlayer(Player player) {
		// Add player to tracker if he isn't in already
		UHCPlayer p = playerList.get(player.getName());

		// Reusing an existing record keeps its achievement data. Only the spawn point and the
		// state are reset below.
		if (p == null) {
			// Create new player object
			p = new UHCPlayer(player);
			
			// Cache player
			playerList.put(player.getName(), p);
			
			UHCHelper.log("Player " + player.getDisplayName() + " was added to UHC tracker.");
		}
		
		// Update player state
		p.clearSpawnLocation();
		// The state must be NONE before the check below, because activate does nothing from any
		// other state.
		p.clearState();
		
		// Make player adventure
		player.setGameMode(GameMode.ADVENTURE);
		
		// Join Empty team when added
		PluginController.get().getTeamManager().joinTeam(PluginController.get().getTeamManager().getTeam("Empty"), player);
		
		UHCGameState gs = PluginController.get().getUHCManager().getGameState();
		// Players tracked after the game is under way go straight into play. During NONE or
		// PREPARED they wait in adventure mode in the Empty team.
		if (! (gs.equals(UHCGameState.NONE) || gs.equals(UHCGameState.PREPARED)) ) {
			p.activate();
		}
		
		return p;
	}
	
	/**
	 * Removing the map entry discards the UHCPlayer, so tracking the same player later starts a
	 * fresh record with no achievement progress.
	 */
	public void untrackPlayer(Player player) {
		// Leave his team
		PluginController.get().getTeamManager().leaveTeam(player);
		
		// Remove him from tracker
		playerList.remove(player.getName());
		
		// Remove him from scoreboard
		scoreboard.getPlayerTeam(player).removePlayer(player);

		// Set him to spectate gamemode
		player.setGameMode(GameMode.SPECTATOR);
	}
	
	public UHCPlayer getPlayer(Player player) {
		// A null player gives null instead of failing on getName.
		return player == null ? null : playerList.get(player.getName());
	}
	
	public UHCPlayer getPlayer(String name) {
		// The lookup is case-sensitive. A null name makes Hashtable.get throw.
		return playerList.get(name);
	}
	
	public ArrayList<UHCPlayer> getPlayers() {
		// Returns a new list, so changing it does not alter the tracker. The order follows the
		// Hashtable and is unspecified.
		ArrayList<UHCPlayer> players = new ArrayList<UHCPlayer>();
		for (Map.Entry<String, UHCPlayer> entry : playerList.entrySet())
			players.add(entry.getValue());
		return players;
	}
	
	/**
	 * Matches by state equality. A state that no player has yields an empty list.
	 */
	public ArrayList<UHCPlayer> getPlayers(UHCPlayerState playerState) {
		ArrayList<UHCPlayer> players = new ArrayList<UHCPlayer>();
		UHCPlayer p;
		for (Map.Entry<String, UHCPlayer> entry : playerList.entrySet())
			if ((p = entry.getValue()).getState().equals(playerState))
				players.add(p);
		return players;
	}
	
	public int getPlayersAmount() {
		return playerList.size();
	}
	
	/**
	 * Counts by state equality, returning 0 when no tracked player has the given state.
	 */
	public int getPlayersAmount(UHCPlayerState playerState) {
		int amount = 0;
		
		for (Map.Entry<String, UHCPlayer> entry : playerList.entrySet())
			if (entry.getValue().getState().equals(playerState))
				amount++;
		
		return amount;
	}
	
	public void resetPlayers() {
		// Clearing first discards every record, including offline players and achievement
		// progress. Only players online now are tracked again, each through the full trackPlayer
		// reset.
		playerList.clear();
		for (Player player : Bukkit.getServer().getOnlinePlayers())
			trackPlayer(player);
	}
	
	public boolean handleCommand(CommandSender sender, String cmd, String args[]) throws CommandParseException {
		// In NONE the command only prints a hint and returns true, before any argument is checked.
		if (PluginController.get().getUHCManager().getGameState().equals(UHCGameState.NONE)) {
			UHCHelper.tellSender(sender, "UHC is not in valid state! Use \"/uhc prep\" before starting UHC.");
			return true;
		}
		
		if (args.length < 1)
			throw new CommandArgumentsAtLeastNumberException("uhcplayers", 1, args.length);
		
		// The action word is matched case-insensitively. Player names in the sub-actions stay
		// case-sensitive.
		String action = args[0].toLowerCase();
		
		// Populate sub args array
		String[] subargs = new String[args.length - 1];
		// The sub-arguments drop the action word: ["Track","Bob"] gives action "track" and subargs
		// ["Bob"]. With a single argument, subargs is empty.
		System.arraycopy(args, 1, subargs, 0, subargs.length);
		
		// Every path either returns true or throws a CommandParseException subclass.
		switch (action) {
		case "track":
			return handleCommand_PlayerTrack(sender, subargs);
			
		case "untrack":
			return handleCommand_PlayerUntrack(sender, subargs);
			
		default:
			throw new CommandUnknownActionException("uhcplayers", action);
		}
	}
	
	private boolean handleCommand_PlayerTrack(CommandSender sender, String args[]) throws CommandParseException {
		if (args.length != 1)
			throw new CommandArgumentsExactNumberException("uhcplayers", "track", 1, args.length);
		
		// Try to get online player.
		Player player = findPlayer(args[0]);
		
		if (player == null)
			throw new CommandBadPlayerException("uhcplayers", "track", args[0]);
		
		// An already tracked player gets a message instead of a reset, unlike resetPlayers, which
		// re-tracks everyone.
		if (playerList.get(player.getName()) != null) {
			UHCHelper.tellSender(sender, "Cannot add player " + args[0] + " to tracker: player is in tracker already.");
			return true;
		}
		
		trackPlayer(player);
		
		return true;
	}
	
	private boolean handleCommand_PlayerUntrack(CommandSender sender, String args[]) throws CommandParseException {
		if (args.length != 1)
			throw new CommandArgumentsExactNumberException("uhcplayers", "untrack", 1, args.length);
		
		// Try to get online player.
		Player p = findPlayer(args[0]);
		
		if (p == null)
			throw new CommandBadPlayerException("uhcplayers", "untrack", args[0]);
		
		// The player must be both online, as found above, and tracked. A tracked player who is
		// offline cannot be removed through this command, because findPlayer fails first.
		if (playerList.get(p.getName()) == null) {
			UHCHelper.tellSender(sender, "Cannot remove player " + args[0] + " from tracker: player is not in tracker.");
			return true;
		}
		
		untrackPlayer(p);
		return true;
	}
}
