/*
 * Holds the game record for one Bukkit player: a state that starts at NONE, a spawn point, and
 * achievement progress kept as unlocked names plus running counters. updateAchievementStat only
 * reports that a threshold was reached. The caller must then call unlockAchievement to record it.
 * activate moves a NONE player into play.
 */
package net.garravik.uhcforkeks.players;

import java.util.ArrayList;
import java.util.Hashtable;

import net.garravik.uhcforkeks.UHCHelper;
import net.garravik.uhcforkeks.states.UHCPlayerState;

import org.bukkit.Achievement;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class UHCPlayer {
	private Player player;
	private UHCPlayerState state;
	private Location spawnLocation;
	
	private ArrayList<String> unlockedAchievements;
	/**
	 * Running totals per achievement name. A name has no entry until its first update.
	 */
	private Hashtable<String, Integer> achievementStats;
	
	public UHCPlayer(Player player) {
		this.player = player;
		this.state = UHCPlayerState.NONE;
		
		unlockedAchievements = new ArrayList<String>();
		achievementStats = new Hashtable<String, Integer>();
	}

	/* Player specific methods */
	
	public Player getPlayer() {
		return this.player;
	}
	
	public String getName() {
		return this.player.getName();
	}
	
	public Team getTeam() {
		// Looks the player up on the server's main scoreboard only, so teams on other scoreboards
		// are not found.
		return Bukkit.getServer().getScoreboardManager().getMainScoreboard().getPlayerTeam(this.player);
	}
	
	/* State handling */
	
	public void setState(UHCPlayerState state) {
		this.state = state;
	}
	
	public void clearState() {
		this.state = UHCPlayerState.NONE;
	}
	
	public UHCPlayerState getState() {
		return this.state;
	}
	
	/* Spawn handling */
	
	public void setSpawnLocation(Location l) {
		// A height of 2 or less is replaced by the highest block Y in the same column of
		// UHCHelper's world. The passed Location object itself is changed, so a Y of 1.0 becomes
		// that block height.
		if (l.getY() <= 2)
			l.setY(UHCHelper.getWorld().getHighestBlockYAt(l));
		this.spawnLocation = l;
	}
	
	public void clearSpawnLocation() {
		this.spawnLocation = null;
	}
	
	public Location getSpawnLocation() {
		return this.spawnLocation;
	}
	
	/* Achievements handling */
	
	public boolean hasAchievementUnlocked(String ach_name) {
		return unlockedAchievements.contains(ach_name);
	}
	
	public boolean updateAchievementStat(String ach_name, int v, int max_v) {
		// Once an achievement is unlocked, its counter stops growing and the call returns false.
		if (hasAchievementUnlocked(ach_name))
			return false;
		
		Integer total = achievementStats.get(ach_name);
		if (total == null)
			total = v;
		else
			total += v;
		achievementStats.put(ach_name, total);
		
		// With max_v 5, adding 3 and then 3 gives totals 3 (false) and 6 (true). The result stays
		// true on later calls until the achievement is unlocked.
		return (total >= max_v);
	}
	
	public Integer getAchievementStat(String ach_name) {
		return achievementStats.get(ach_name);
	}
	
	public boolean unlockAchievement(String ach_name) {
		if (!hasAchievementUnlocked(ach_name)) {
			unlockedAchievements.add(ach_name);
			return true;
		}
		return false;
	}
	
	public boolean unlockAchievement(String ach_name, String ach_parent) {
		// A child achievement unlocks only after its parent. Otherwise the call returns false and
		// nothing changes.
		if (!hasAchievementUnlocked(ach_parent))
			return false;
		return unlockAchievement(ach_name);		
	}
	
	public void lockAchievements() {
		// Only the unlocked names are cleared. Counters in achievementStats keep their totals.
		unlockedAchievements.clear();
	}
	
	/* State activation */
	
	public void activate() {
		// Acts only from NONE, so repeated calls leave an already active player alone. trackPlayer
		// clears the state first so that this branch can run.
		if (this.state.equals(UHCPlayerState.NONE)) {
			UHCHelper.clearEffects(player.getName());
			UHCHelper.addEffect("regeneration", player.getName(), 5, 5);
			UHCHelper.addEffect("saturation", player.getName(), 5, 5);
			setSpawnLocation(this.player.getLocation());
			this.player.setGameMode(GameMode.SURVIVAL);
			setState(UHCPlayerState.ALIVE);
			this.player.removeAchievement(Achievement.OPEN_INVENTORY);
			lockAchievements();
			this.player.getInventory().clear();
		}
	}

}
