/*
 * Sends gold-colored chat messages for round events through the JSONTexter plugin's tellRaw. Each
 * method looks the plugin up by name and builds a rich text with gold as its base color. It
 * appends banner lines and the message, then hands the result to tellRaw, so nothing is cached
 * between calls. Counts and the winner's name are set to white so they stand out from the gold
 * text.
 */
package net.garravik.uhcforkeks.uhc;

import net.garravik.jsontexter.JSONRichText;
import net.garravik.jsontexter.JSONTexter;
import net.garravik.uhcforkeks.MinecraftColor;

import org.bukkit.Bukkit;

public class UHCAnnouncer {
	public static void tellUHCPrepared() {
		// Requires a plugin registered under the name JSONTexter to be loaded; the cast assumes it
		// is that class.
		JSONTexter texter = (JSONTexter)Bukkit.getPluginManager().getPlugin("JSONTexter");
		JSONRichText text = texter.getRichText("").setColor(MinecraftColor.GOLD.toString());
		text.addText("========================================\\n");
		text.addText("UHC is prepared, you are set to go!\\n");
		text.addText("========================================");
		texter.tellRaw(text);
	}
	
	public static void tellRoundAboutToStart() {
		JSONTexter texter = (JSONTexter)Bukkit.getPluginManager().getPlugin("JSONTexter");
		JSONRichText text = texter.getRichText("").setColor(MinecraftColor.GOLD.toString());
		text.addText("========================================\\n");
		text.addText("UHC will start in 10 seconds!\\n");
		text.addText("========================================");
		texter.tellRaw(text);
	}
	
	public static void tellRoundStarted(String pvpTimeOption, String pvpTimeText) {
		JSONTexter texter = (JSONTexter)Bukkit.getPluginManager().getPlugin("JSONTexter");
		JSONRichText text = texter.getRichText("").setColor(MinecraftColor.GOLD.toString());
		text.addText("========================================\\n");
		text.addText("UHC has just started, collect resources!\\n");
		// pvpTimeOption is the raw option string in minutes; pvpTimeText is the HH:mm clock time
		// computed in UHCManager.startRound.
		text.addText("PVP in "+pvpTimeOption+" minute(s) (at "+pvpTimeText+" MST)\\n");
		text.addText("========================================");
		texter.tellRaw(text);
	}
	
	public static void tellRoundStopped(String winner, long timeStarted) {
		JSONTexter texter = (JSONTexter)Bukkit.getPluginManager().getPlugin("JSONTexter");
		JSONRichText text = texter.getRichText("").setColor(MinecraftColor.GOLD.toString());
		text.addText("========================================\\n");
		text.addText("UHC has just ended, GG!\\n");
		// A null winner, as passed by /uhc stop, leaves out the winner line.
		if (winner != null) {
			text.addText("Winner is ");
			// The color is set on the segment addText returns, not on text itself, so it applies
			// to the name.
			text.addText(winner).setColor(MinecraftColor.WHITE.toString());
			text.addText("!\\n");
		}
		// timeStarted comes from System.nanoTime, so only the difference is meaningful. The
		// division is long integer division and already truncates to whole seconds; for example,
		// 185,400,000,000 ns gives 185.
		double timeElapsed = Math.floor((System.nanoTime()-timeStarted)/1000000000);
		// 185 seconds / 60 = 3.08, which rounds to 3 minutes; 150 seconds gives 2.5, which
		// Math.round turns into 3.
		text.addText("Time elapsed: "+Math.round(timeElapsed/60)+" minute(s)\\n");
		text.addText("========================================");
		texter.tellRaw(text);
	}
	
	public static void tellPVPStarted() {
		JSONTexter texter = (JSONTexter)Bukkit.getPluginManager().getPlugin("JSONTexter");
		JSONRichText text = texter.getRichText("").setColor(MinecraftColor.GOLD.toString());
		text.addText("========================================\\n");
		text.addText("PVP is ON! Go kill'em!!!\\n");
		text.addText("========================================");
		texter.tellRaw(text);
	}
	
	/**
	 * Single-line count message without the banner, with the number in white.
	 */
	public static void tellPlayersLeft(int alivePlayersAmount) {
		JSONTexter texter = (JSONTexter)Bukkit.getPluginManager().getPlugin("JSONTexter");
		JSONRichText text = texter.getRichText("Players left: ").setColor(MinecraftColor.GOLD.toString());
		text.addText(alivePlayersAmount+"").setColor(MinecraftColor.WHITE.toString());
		texter.tellRaw(text);
	}
	
	public static void tellTeamsLeft(int aliveTeamsAmount, int alivePlayersAmount) {
		JSONTexter texter = (JSONTexter)Bukkit.getPluginManager().getPlugin("JSONTexter");
		JSONRichText text = texter.getRichText("Teams left: ").setColor(MinecraftColor.GOLD.toString());
		text.addText(aliveTeamsAmount+"").setColor(MinecraftColor.WHITE.toString());
		// Each segment sets its own color, alternating gold labels and white numbers; for example,
		// "Teams left: 3 (7 players)".
		text.addText(" (").setColor(MinecraftColor.GOLD.toString());
		text.addText(alivePlayersAmount+"").setColor(MinecraftColor.WHITE.toString());
		text.addText(" players)").setColor(MinecraftColor.GOLD.toString());
		texter.tellRaw(text);
	}
}
