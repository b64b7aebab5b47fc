/*
 * Runs a UHC round as a state machine driven by /uhc subcommands and two scheduled tasks.
 * handleCommand dispatches to option, prep, start, stop and pvpwhen. Prep resets the world, teams
 * and players (PREPARED). Start validates options, spreads players and schedules UHCStartTask
 * (PRESTARTED); startRound then shrinks the border and schedules UHCPVPTimeTask (STARTED), which
 * calls startPVP (PVPTIME). stopRound puts everyone in spectator mode and returns to NONE. Options
 * are strings seeded from the plugin config and parsed as integers only when a round starts.
 */
package net.garravik.uhcforkeks.uhc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import net.garravik.uhcforkeks.PluginController;
import net.garravik.uhcforkeks.UHCForKeks;
import net.garravik.uhcforkeks.UHCHelper;
import net.garravik.uhcforkeks.exceptions.CommandArgumentsAtLeastNumberException;
import net.garravik.uhcforkeks.exceptions.CommandBadNumberException;
import net.garravik.uhcforkeks.exceptions.CommandOPOnlyException;
import net.garravik.uhcforkeks.exceptions.CommandParseException;
import net.garravik.uhcforkeks.exceptions.CommandUnknownActionException;
import net.garravik.uhcforkeks.players.UHCPlayer;
import net.garravik.uhcforkeks.states.UHCGameState;
import net.garravik.uhcforkeks.states.UHCPlayerState;
import net.garravik.uhcforkeks.tasks.UHCPVPTimeTask;
import net.garravik.uhcforkeks.tasks.UHCStartTask;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class UHCManager {
	
	/**
	 * World and border are captured once, when the manager is constructed, so UHCHelper.getWorld
	 * must already return the game world at that point.
	 */
	private World world = UHCHelper.getWorld();
	private WorldBorder worldborder = world.getWorldBorder();
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	/**
	 * Every command handler checks this before acting; only prepareRound, beforeStartRound,
	 * startRound, startPVP and stopRound assign it.
	 */
	private UHCGameState gameState = UHCGameState.NONE;
	
	/**
	 * Kept so stopRound can cancel the pending PVP switch; it is assigned only in startRound.
	 */
	private BukkitTask pvpTimeTask;
	private String pvpTimeText;
	private long timeStarted;

	/**
	 * Hashtable rejects null values, so each options.<name> key read by setOptionDefault must
	 * exist in the config.
	 */
	private Hashtable<String,String> options = new Hashtable<String,String>();

	/**
	 * Seeds the four options from the config; each one is also logged and reported through
	 * setOption.
	 */
	public UHCManager() {
		setOptionDefault("borderfrom");
		setOptionDefault("borderto");
		setOptionDefault("bordertime");
		setOptionDefault("pvptime");
		return;
	}
	
	private String getOption(String name) {
		return options.get(name);
	}
	
	/**
	 * Stores any name and value without validation, so /uhc option can add new keys, and
	 * non-numeric values only fail when /uhc start parses them.
	 */
	private void setOption(String name, String value) {
		options.put(name, value);

		String logString = "UHC option \""+name+"\" was set to \""+value+"\"";
		UHCHelper.log(logString);
		// Echoes the change to the sender of the current command, if PluginController holds one.
		if (PluginController.get().getCommandSender() != null) {
			UHCHelper.tellSender(PluginController.get().getCommandSender(), logString);
		}
		
		return;
	}
	
	private void setOptionDefault(String name) {
		setOption(name, UHCForKeks.get().getConfig().getString("options."+name));

		return;
	}
	
	public UHCGameState getGameState() {
		return gameState;
	}
	
	/**
	 * Resets everything for a new round. It sets spawn and a 10-block border at 0,0, adds a fresh
	 * health objective in the tab list, and turns off PVP and natural regeneration. It freezes
	 * time at noon (6000), then resets teams and players and kills everyone.
	 */
	private void prepareRound() {
		
		world.setSpawnLocation(0, world.getHighestBlockYAt(0,  0), 0);
		worldborder.setCenter(0, 0);
		worldborder.setSize(10);
		
		// Unregistering first lets prep run repeatedly, since registering an objective name that
		// already exists throws.
		Objective o = scoreboard.getObjective("PlayerHealth");
		if (o != null) {
			o.unregister();
		}
		o = scoreboard.registerNewObjective("PlayerHealth", "health");
		o.setDisplaySlot(DisplaySlot.PLAYER_LIST);
		
		world.setPVP(false);
		world.setGameRuleValue("naturalRegeneration", "false");
		world.setGameRuleValue("doDaylightCycle", "false");
		world.setTime(6000);
		world.setDifficulty(Difficulty.NORMAL);
		
		PluginController.get().getTeamManager().resetTeams();
		PluginController.get().getPlayerManager().resetPlayers();
		UHCHelper.runCommand("kill @a");
		
		gameState = UHCGameState.PREPARED;
		UHCAnnouncer.tellUHCPrepared();

		return;
	}
	
	private void beforeStartRound() throws CommandBadNumberException {
		// startRound reads these 10 seconds later; each is parsed here first, so a non-numeric one
		// fails this command while the round is still PREPARED.
		for (String name : new String[] {"borderto", "bordertime", "pvptime"}) {
			try {
				Integer.parseInt(options.get(name), 10);
			} catch (NumberFormatException e) {
				throw new CommandBadNumberException("uhc", "start", options.get(name));
			}
		}
		// The border jumps to borderfrom at once, with no transition time.
		worldborder.setSize(Integer.parseInt(options.get("borderfrom"), 10));
		// spreadplayers centers on 0,0 with 75 blocks between targets and a max range of half of
		// borderfrom, but at least 76. For example, borderfrom 1000 gives 500 and 100 gives 76.
		// Teams are kept together unless the mode is FFA; m=2 selects adventure-mode players.
		UHCHelper.runCommand("spreadplayers 0 0 75 "+(Math.max(76, Integer.parseInt(options.get("borderfrom"), 10)/2))+" "+(PluginController.get().getTeamManager().isFFA() ? "false" : "true")+" @a[m=2]");
		UHCHelper.addEffect("instant_health", "@a[m=2]", 2, 20);
		UHCHelper.addEffect("instant_damage", "@a[m=2]", 1, 1);
		UHCHelper.addEffect("instant_health", "@a[m=2]", 2, 20);
		UHCHelper.addEffect("slowness", "@a[m=2]", 20, 30);
		UHCHelper.addEffect("weakness", "@a[m=2]", 20, 30);
		UHCHelper.addEffect("mining_fatigue", "@a[m=2]", 20, 30);
		UHCHelper.addEffect("resistance", "@a[m=2]", 20, 30);
		
		// The state changes before scheduling, so a second /uhc start during the countdown is
		// refused.
		gameState = UHCGameState.PRESTARTED;
		
		UHCStartTask task = new UHCStartTask();
		// 10*20 ticks is 10 seconds at 20 ticks per second, matching the announcement.
		task.runTaskLater(UHCForKeks.get(), 10*20);

		UHCAnnouncer.tellRoundAboutToStart();
		
		return;
	}
	
	/**
	 * Activates every tracked player, starts the border shrink, and schedules PVP.
	 */
	public void startRound() {
		timeStarted = System.nanoTime();
		for (UHCPlayer p : PluginController.get().getPlayerManager().getPlayers()) {
			p.activate();
		}
		
		// With a time in seconds the border shrinks gradually; for example, borderto 100 and
		// bordertime 30 go from borderfrom down to 100 over 1800 seconds.
		worldborder.setSize(Integer.parseInt(options.get("borderto"), 10), Integer.parseInt(options.get("bordertime"), 10) * 60);
		UHCHelper.runCommand("execute @a ~ ~ ~ playsound fireworks.launch @p ~ ~ ~ 1.0 0.6");
		
		gameState = UHCGameState.STARTED;
		
		// pvptime 20 puts the displayed clock time 20*60*1000 = 1,200,000 ms ahead of now.
		Date pvptime = new Date(System.currentTimeMillis()+Integer.parseInt(options.get("pvptime"))*60*1000);
		SimpleDateFormat pvptimeformat = new SimpleDateFormat("HH:mm");
		// "Etc/GMT-3" is UTC+3, shown to players as MST
		pvptimeformat.setTimeZone(TimeZone.getTimeZone("Etc/GMT-3"));
		pvpTimeText = pvptimeformat.format(pvptime);
		// Ticks are 20*minutes*60; pvptime 20 gives 24000 ticks, the same moment as the displayed
		// clock time.
		pvpTimeTask = new UHCPVPTimeTask().runTaskLater(UHCForKeks.get(), 20*Integer.parseInt(options.get("pvptime"), 10)*60);
		
		UHCAnnouncer.tellRoundStarted(options.get("pvptime"), pvpTimeText);

		return;
	}
	
	/**
	 * Ends the round for every tracked player, alive or not. Each one gets the world spawn as
	 * spawn location, is marked DEAD and is put in spectator mode.
	 */
	public void stopRound(String winner) {
		for (UHCPlayer p : PluginController.get().getPlayerManager().getPlayers()) {
			p.setSpawnLocation(world.getSpawnLocation());
			p.setState(UHCPlayerState.DEAD);
			p.getPlayer().setGameMode(GameMode.SPECTATOR);
		}
		gameState = UHCGameState.NONE;
		// Stops a PVP switch that is still pending; this relies on startRound having run, since
		// that is where the task is set.
		pvpTimeTask.cancel();

		UHCAnnouncer.tellRoundStopped(winner, timeStarted);
		
		return;
	}
	
	/**
	 * Gives survival-mode players (m=0) regeneration and saturation, enables PVP, and plays a
	 * sound at every player.
	 */
	public void startPVP() {
		
		UHCHelper.addEffect("regeneration", "@a[m=0]", 5, 5);
		UHCHelper.addEffect("saturation", "@a[m=0]", 5, 5);
		world.setPVP(true);
		
		UHCHelper.runCommand("execute @a ~ ~ ~ playsound mob.ghast.affectionate_scream @p ~ ~ ~ 1.0");
		
		gameState = UHCGameState.PVPTIME;
		
		UHCAnnouncer.tellPVPStarted();
		
		return;
	}
	
	/**
	 * Splits off args[0] as a case-insensitive action and passes the rest on; for example, "/uhc
	 * option pvptime 20" calls the option handler with [pvptime, 20]. Unknown actions throw.
	 */
	public boolean handleCommand(CommandSender sender, String cmd, String[] args) throws CommandParseException {
		
		if (args.length < 1) {
			throw new CommandArgumentsAtLeastNumberException("uhc", 1, args.length);
		}

		String action = args[0].toLowerCase();

		String[] subargs = new String[args.length-1];
		System.arraycopy(args, 1, subargs, 0, subargs.length);

		switch (action) {
			case "option":
				return handleCommand_UHCOption(sender, subargs);
			case "prep":
				return handleCommand_UHCPrep(sender, subargs);
			case "start":
				return handleCommand_UHCStart(sender, subargs);
			case "stop":
				return handleCommand_UHCStop(sender, subargs);
			case "pvpwhen":
				return handleCommand_UHCPVPWhen(sender, subargs);
		}

		throw new CommandUnknownActionException("uhc", action);
	}
	
	private boolean handleCommand_UHCOption(CommandSender sender, String[] args) throws CommandParseException {
		if (!sender.isOp()) {
			throw new CommandOPOnlyException("uhc", "option");
		}

		if (args.length < 1) {
			throw new CommandArgumentsAtLeastNumberException("uhc", "option", 1, args.length);
		}

		// One argument reads an option; two or more set it, and any extra arguments are ignored.
		if (args.length == 1) {
			String value = getOption(args[0]);
			if (value != null) {
				UHCHelper.tellSender(sender, "UHC option \""+args[0]+"\" is set to \""+value+"\"");
			} else {
				UHCHelper.tellSender(sender, "UHC option \""+args[0]+"\" does not exist");
			}

			return true;
		}

		setOption(args[0], args[1]);
		
		return true;
	}
	
	private boolean handleCommand_UHCPrep(CommandSender sender, String[] args) throws CommandParseException {
		if (!sender.isOp()) {
			throw new CommandOPOnlyException("uhc", "prep");
		}
		
		// Prep is also allowed while PREPARED, so the world can be prepped again before starting.
		if (gameState.equals(UHCGameState.NONE) || gameState.equals(UHCGameState.PREPARED)) {
			this.prepareRound();
		} else {
			UHCHelper.tellSender(sender, "UHC is already on and cannot be prepped! Use \"/uhc stop\" to stop UHC.");
		}
		
		return true;
	}
	
	private boolean handleCommand_UHCStart(CommandSender sender, String[] args) throws CommandParseException {
		if (!sender.isOp()) {
			throw new CommandOPOnlyException("uhc", "start");
		}
		
		// Only PREPARED may start; a second start during the PRESTARTED countdown is refused.
		if (gameState.equals(UHCGameState.PREPARED)) {
			this.beforeStartRound();
		} else {
			UHCHelper.tellSender(sender, "UHC is not in prepared state! Use \"/uhc prep\" before starting UHC.");
		}
		
		return true;
	}
	
	private boolean handleCommand_UHCStop(CommandSender sender, String[] args) throws CommandParseException {
		if (!sender.isOp()) {
			throw new CommandOPOnlyException("uhc", "stop");
		}
		
		// Stop works only after startRound has run; during the PRESTARTED countdown it is refused.
		if (gameState.equals(UHCGameState.STARTED) || gameState.equals(UHCGameState.PVPTIME)) {
			this.stopRound(null);
		} else {
			UHCHelper.tellSender(sender, "UHC is not ON right now! Use \"/uhc start\" to start UHC.");
		}
		
		return true;
	}
	
	/**
	 * Not limited to operators. It answers by state: STARTED shows the stored clock time, PVPTIME
	 * says PVP is on, and any other state gives no time.
	 */
	private boolean handleCommand_UHCPVPWhen(CommandSender sender, String[] args) throws CommandParseException {
		if (gameState.equals(UHCGameState.STARTED) && !gameState.equals(UHCGameState.PVPTIME)) {
			UHCHelper.tellSender(sender, "PVPTime: "+pvpTimeText+" MST");
		} else if (gameState.equals(UHCGameState.PVPTIME)) {
			UHCHelper.tellSender(sender, "Are you stupid? PVP is ON!");
		} else {
			UHCHelper.tellSender(sender, "I have no idea, when PVP is...");
		}
		
		return true;
	}
}
