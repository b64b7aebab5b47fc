/*
 * Manages UHC teams on the server's main scoreboard: it builds teams from the numbered "teams"
 * section of the plugin config, tracks them in a name-keyed table and moves players between them,
 * parking players who leave a team in a catch-all "Empty" team. resetTeams must run before
 * leaveTeam or the name subcommand rely on emptyTeam, since only resetTeams assigns that field.
 * The uhcteams command goes through handleCommand to per-action handlers that check op rights and
 * argument counts, then call clearTeams, scrambleTeams, joinTeam or leaveTeam. The counting and
 * listing methods skip teams with no players, and a team counts as alive while any member is
 * alive.
 */
package net.garravik.uhcforkeks.players;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.garravik.uhcforkeks.MinecraftColor;
import net.garravik.uhcforkeks.PluginController;
import net.garravik.uhcforkeks.UHCForKeks;
import net.garravik.uhcforkeks.UHCHelper;
import net.garravik.uhcforkeks.exceptions.CommandArgumentsAtLeastNumberException;
import net.garravik.uhcforkeks.exceptions.CommandArgumentsExactNumberException;
import net.garravik.uhcforkeks.exceptions.CommandBadNumberException;
import net.garravik.uhcforkeks.exceptions.CommandBadPlayerException;
import net.garravik.uhcforkeks.exceptions.CommandBadTeamException;
import net.garravik.uhcforkeks.exceptions.CommandOPOnlyException;
import net.garravik.uhcforkeks.exceptions.CommandParseException;
import net.garravik.uhcforkeks.exceptions.CommandPlayerOnlyException;
import net.garravik.uhcforkeks.exceptions.CommandTeamOnlyException;
import net.garravik.uhcforkeks.exceptions.CommandUnknownActionException;
import net.garravik.uhcforkeks.states.UHCGameState;
import net.garravik.uhcforkeks.states.UHCPlayerState;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class UHCTeamManager {

	private Scoreboard scoreboard;
	/**
	 * Catch-all team that leaveTeam moves players into and that the scramble selector draws from;
	 * assigned only in resetTeams and never stored in teamList, so it is never counted, listed or
	 * cleared.
	 */
	private Team emptyTeam;
	/**
	 * Config-built teams keyed by scoreboard name; only these are counted, listed, cleared and
	 * scrambled.
	 */
	private Hashtable<String, Team> teamList;
	/**
	 * Players per team; the shown code only ever stores 0 or a value above 1, with 0 meaning
	 * free-for-all.
	 */
	private int teamSize;
	
	public UHCTeamManager(){
		this.scoreboard   = Bukkit.getScoreboardManager().getMainScoreboard();
		this.teamList     = new Hashtable<String, Team>();
		this.teamSize     = 0;
	}
	
	public Team createTeam(String name, MinecraftColor color){
		return createTeam(name, color, "");
	}
	
	/**
	 * Reuses an existing scoreboard team of the same name after removing its members, otherwise
	 * registers a new one; an empty title keeps the current display name.
	 */
	public Team createTeam(String name, MinecraftColor color, String title){
		Team team = this.scoreboard.getTeam(name);
		if( team != null ){
			UHCHelper.log("Team " + name + " already exists! Removing players...");
			for( OfflinePlayer p : team.getPlayers() ){
				team.removePlayer(p);
			}
		} else {
			team = this.scoreboard.registerNewTeam(name);
		}
		
		if( !title.isEmpty() ){
			team.setDisplayName(title);
		}
		// The color is applied through a console scoreboard command built from the color's
		// toString, not through the Team object.
		UHCHelper.runCommand("scoreboard teams option " + team.getName() + " color " + color.toString());
		
		return team;
	}
	
	public Team getTeam(String name){
		return this.scoreboard.getTeam(name);
	}
	
	/**
	 * The first team stored under a name wins; a later team with the same name is ignored.
	 */
	public void addToTeamList(Team team){
		if( this.teamList.get(team.getName()) == null ){
			this.teamList.put(team.getName(), team);
		}
	}
	
	/**
	 * Returns ALIVE as soon as one member's tracked state is ALIVE, otherwise DEAD, so a team with
	 * no members is DEAD; each member's tracker entry is read directly, so members are expected to
	 * be tracked.
	 */
	public UHCPlayerState getTeamPlayerState(Team team){
		UHCPlayerManager upm = PluginController.get().getPlayerManager();
		for( OfflinePlayer p : team.getPlayers() ){
			if( upm.getPlayer(p.getName()).getState().equals(UHCPlayerState.ALIVE) ){
				return UHCPlayerState.ALIVE;
			}
		}
		return UHCPlayerState.DEAD;
	}
	
	public ArrayList<Team> getTeams(){
		ArrayList<Team> teams = new ArrayList<Team>();
		
		for( Map.Entry<String, Team> entry : this.teamList.entrySet() ){
			Team t = entry.getValue();
			if( t.getPlayers().size() > 0 ){
				teams.add(t);
			}
		}
		
		return teams;
	}
	
	/**
	 * Empty teams are skipped before the state test, so asking for DEAD never returns a team with
	 * no players even though getTeamPlayerState would call it DEAD.
	 */
	public ArrayList<Team> getTeams(UHCPlayerState playerState){
		ArrayList<Team> teams = new ArrayList<Team>();
		
		for( Map.Entry<String, Team> entry : this.teamList.entrySet() ){
			Team t = entry.getValue();
			if( t.getPlayers().size() > 0 ){
				if( getTeamPlayerState(t).equals(playerState) ){
					teams.add(t);
				}
			}
		}
		
		return teams;
	}
	
	public int getTeamsAmount(){
		int amount = 0;
		for ( Map.Entry<String, Team> entry : this.teamList.entrySet() ){
			if ( entry.getValue().getPlayers().size() > 0 ){
				amount++;
			}
		}
		return amount;
	}
	
	/**
	 * Same filtering as getTeams(playerState), counted instead of collected.
	 */
	public int getTeamsAmount(UHCPlayerState playerState){
		int amount = 0;
		for ( Map.Entry<String, Team> entry : this.teamList.entrySet() ){
			Team t = entry.getValue();
			if ( t.getPlayers().size() > 0 ){
				if ( getTeamPlayerState(t).equals(playerState) ){
					amount++;
				}
			}
		}
		return amount;
	}
	
	/**
	 * Unregisters every team on the main scoreboard, not only ones made here, then rebuilds teams
	 * from config sections "1", "2", and so on, stopping at the first missing number; with
	 * sections 1, 2 and 4 only the first two are created.
	 */
	public void resetTeams(){
		for( Team team : this.scoreboard.getTeams() ){
			team.unregister();
		}
		
		this.emptyTeam = createTeam("Empty", MinecraftColor.WHITE);
		this.teamList.clear();
		
		ConfigurationSection rootCS = UHCForKeks.get().getConfig().getConfigurationSection("teams");
		int teamNumber = 1;
		ConfigurationSection teamCS = rootCS.getConfigurationSection("" + teamNumber);
		while( teamCS != null ){
			addToTeamList(createTeam(
				teamCS.getString("name"),
				MinecraftColor.getColor(teamCS.getString("color")),
				teamCS.getString("title")
			));
			teamNumber++;
			teamCS = rootCS.getConfigurationSection("" + teamNumber);
		}
		
		clearTeams();
	}
	
	/**
	 * Every member of a listed team goes through leaveTeam and so ends up in Empty; members of
	 * Empty itself stay put because Empty is not in teamList.
	 */
	public void clearTeams(){
		for( Map.Entry<String, Team> entry : this.teamList.entrySet() ){
			Team t = entry.getValue();
			for( OfflinePlayer p : t.getPlayers() ){
				leaveTeam(p);
			}
		}
	}
	
	/**
	 * Needs tracked players and a team size of at least 2; callers run clearTeams first so
	 * everyone sits in Empty, where the selector below looks for them.
	 */
	public void scrambleTeams(){
		int playersAmount = PluginController.get().getPlayerManager().getPlayersAmount();
		if( playersAmount <= 0 ){
			UHCHelper.tellSender(PluginController.get().getCommandSender(), "There are no players to scramble!");
			return;
		} else if( this.teamSize < 2 ){
			UHCHelper.tellSender(PluginController.get().getCommandSender(), "Team size must be at least 2; use /uhcteams set <teamsize> to set up.");
			return;
		} else {
			UHCHelper.tellEveryone("Scrambling " + playersAmount + " player(s) into teams...");
		}
		
		// Integer division floors the count, raised to at least 1; 10 players with size 3 give 3
		// teams, and 2 players with size 3 still give 1.
		int teamAmount = playersAmount / this.teamSize;
		if( teamAmount <= 0 ){
			teamAmount = 1;
		}
		UHCHelper.log("There are enough players for " + teamAmount + " team(s).");
		
		int teamNumber = 1;
		
		ConfigurationSection cs = UHCForKeks.get().getConfig().getConfigurationSection("teams");
		
		ConfigurationSection teamCS = cs.getConfigurationSection("" + teamNumber);
		// Runs for config teams 1 through teamAmount+1 so leftovers get one extra team; with 10
		// players and size 3 that is teams 1 to 4, the fourth taking the last player, and it stops
		// early at the first missing config section.
		for(
			;
			(teamNumber <= (teamAmount+1)) && (teamCS != null);
			teamNumber++, teamCS = cs.getConfigurationSection(""+ teamNumber)
		){
			// The vanilla selector picks up to teamSize random players still in Empty, so each
			// join shrinks the pool for the next team.
			UHCHelper.runCommand("scoreboard teams join " + teamCS.getString("name") + " @r[c=" + this.teamSize + ",team=Empty]");
		}
	}
	
	/**
	 * Does nothing if the player is already on the team; otherwise leaveTeam runs first so the
	 * player is taken out of Empty or any other team before being added.
	 */
	public void joinTeam(Team team, OfflinePlayer player){
		if( !team.hasPlayer(player) ){
			leaveTeam(player);
			team.addPlayer(player);
		}
	}
	
	/**
	 * A player on no team is left alone and not added to Empty; a player already in Empty is
	 * removed and re-added.
	 */
	public void leaveTeam(OfflinePlayer player){
		Team team = this.scoreboard.getPlayerTeam(player);
		if( team != null ){
			team.removePlayer(player);
			this.emptyTeam.addPlayer(player);
		}
	}
	
	/**
	 * Because teamSize is only ever 0 or above 1, this is true exactly when no team size has been
	 * set.
	 */
	public boolean isFFA(){
		return (this.teamSize == 0 || this.teamSize == 1);
	}
	
	// ==================================================================
	// = Command handlers
	// ==================================================================

	public boolean handleCommand(CommandSender sender, String cmd, String[] args) throws CommandParseException {
		// All subcommands are refused until the game leaves the NONE state; this returns false
		// instead of throwing.
		if( PluginController.get().getUHCManager().getGameState().equals(UHCGameState.NONE) ){
			UHCHelper.tellSender(sender, "UHC is not in valid state! Use \"/uhc prep\" before starting UHC.");
			return false;
		}
		
		if( args.length < 1 ){
			throw new CommandArgumentsAtLeastNumberException("uhcteams", 1, args.length);
		}
		
		// Handle action
		String action = args[0].toLowerCase();
		
		// Extract the remaining arguments
		String[] subargs = new String[args.length-1];
		// Drops the action word, so "join Red Steve" gives action "join" and subargs ["Red",
		// "Steve"].
		System.arraycopy(args, 1, subargs, 0, subargs.length);
		
		// Handle subcommands based on the action
		switch( action ){
			case "set":   return handleCommand_TeamsSet(sender, subargs);
			case "mix":   return handleCommand_TeamsMix(sender, subargs);
			case "clear": return handleCommand_TeamsClear(sender, subargs);
			case "join":  return handleCommand_TeamsJoin(sender, subargs);
			case "leave": return handleCommand_TeamsLeave(sender, subargs);
			case "name":  return handleCommand_TeamsName(sender, subargs);
			default:
				throw new CommandUnknownActionException("uhcteams", action);
		}
	}
	
	private boolean handleCommand_TeamsSet(CommandSender sender, String[] args) throws CommandParseException{
		// /uhcteams set <number>
		if( !sender.isOp() ){
			throw new CommandOPOnlyException("uhcteams", "set");
		}
		
		if( args.length != 1 ){
			throw new CommandArgumentsExactNumberException("uhcteams", "set", 1, args.length);
		}
		
		int teamSize;
		try{
			// Any parse failure, such as "abc" or an empty string, becomes a bad-number command
			// error.
			teamSize = Integer.parseInt( args[0], 10 );
		} catch( Exception e ){
			throw new CommandBadNumberException("uhcteams", "set", args[0]);
		}
		
		// Teams are emptied before the size is checked, so even a free-for-all request moves
		// everyone into Empty.
		clearTeams();
		
		this.teamSize = 0;
		// Sizes of 1, 0 or negative all leave teamSize at 0; "set 1" and "set -3" both switch to
		// free-for-all without scrambling.
		if( teamSize > 1 ){
			UHCHelper.log("Team size is set to " + teamSize + ".");
			this.teamSize = teamSize;
			
			scrambleTeams();
		} else {
			UHCHelper.log("Teams cleared; game is set for FFA.");
		}
		
		return true;
	}
	
	private boolean handleCommand_TeamsClear(CommandSender sender, String[] args) throws CommandParseException{
		// /uhcteams clear
		if( !sender.isOp() ){
			throw new CommandOPOnlyException("uhcteams", "clear");
		}
		
		clearTeams();
		
		this.teamSize = 0;
		UHCHelper.log("Teams cleared; game is set for FFA.");
		
		return true;
	}
	
	private boolean handleCommand_TeamsMix(CommandSender sender, String[] args) throws CommandParseException {
		// /uhcteams mix
		if( !sender.isOp() ){
			throw new CommandOPOnlyException("uhcteams", "mix");
		}
		
		// Checked here as well so the sender gets a specific message before clearTeams would empty
		// the teams for nothing.
		if( this.teamSize < 2 ){
			UHCHelper.tellSender(sender, "Cannot scramble teams, because there are no teams.");
			return true;
		}
		
		clearTeams();
		scrambleTeams();
		return true;
	}
	
	private boolean handleCommand_TeamsJoin(CommandSender sender, String[] args) throws CommandParseException{
		// /uhcteams join <team name> <player name>
		if( !sender.isOp() ){
			throw new CommandOPOnlyException("uhcteams", "join");
		}
		
		if( args.length != 2 ){
			throw new CommandArgumentsExactNumberException("uhcteams", "join", 2, args.length);
		}
		
		Team team = getTeam(args[0]);
		if( team == null ){
			throw new CommandBadTeamException("uhcteams", "join", args[0]);
		}
		
		Player player = PluginController.get().getPlayerManager().findPlayer(args[1]);
		if( player == null ){
			throw new CommandBadPlayerException("uhcteams", "join", args[1]);
		}
		
		// The player must be online (findPlayer) and also tracked, since getTeamPlayerState reads
		// the tracked state of every team member.
		if( PluginController.get().getPlayerManager().getPlayer(player.getName()) == null ){
			UHCHelper.tellSender(sender, "Cannot add player " + player.getName() + " to team; player is not in tracker. Use \"/uhcplayers track " + player.getName() + "\" to add to tracker.");
			return true;
		}
		
		joinTeam(team, player);
		UHCHelper.tellSender(sender, "Added player " + player.getName() + " to " + team.getDisplayName() + ".");
		return true;
	}
	
	private boolean handleCommand_TeamsLeave(CommandSender sender, String[] args) throws CommandParseException{
		// /uhcteams leave <player name>
		if( !sender.isOp() ){
			throw new CommandOPOnlyException("uhcteams", "leave");
		}
		
		if( args.length != 1 ){
			throw new CommandArgumentsExactNumberException("uhcteams", "leave", 1, args.length);
		}
		
		Player player = PluginController.get().getPlayerManager().findPlayer(args[0]);
		if( player == null ){
			throw new CommandBadPlayerException("uhcteams", "leave", args[0]);
		}
		
		if( PluginController.get().getPlayerManager().getPlayer(player.getName()) == null ){
			// The message echoes the raw argument rather than the resolved player name.
			UHCHelper.tellSender(sender, "Cannot remove player " + args[0] + " from team; player is not in tracker. Use \"/uhcplayers track " + args[0] + "\" to add to tracker.");
			return true;
		}
		
		leaveTeam(player);
		UHCHelper.tellSender(sender, "Removed player " + args[0] + " from their team.");
		return true;
	}
	
	private boolean handleCommand_TeamsName(CommandSender sender, String[] args) throws CommandParseException{
		// /uhcteams name [team name]
		if( sender instanceof Player == false ){
			throw new CommandPlayerOnlyException("uhcteams", "name");
		}
		
		Team team = this.scoreboard.getPlayerTeam((Player)sender);
		// Being in Empty counts as having no team, so Empty's display name cannot be read or
		// changed here.
		if( team == null || team.equals(this.emptyTeam) ){
			throw new CommandTeamOnlyException("uhcteams", "name");
		}
		
		// Any argument count other than one, including none or a multi-word name split into
		// several arguments, only reports the current display name.
		if( args.length != 1 ){
			UHCHelper.tellSender(sender, "Team name is \"" + team.getDisplayName() + "\"");
			return true;
		}
		
		team.setDisplayName(args[0]);
		UHCHelper.tellSender(sender, "Team name was set to \"" + args[0] + "\"");
		return true;
	}
}
