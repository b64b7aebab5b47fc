/*
 * Scheduled task that begins the round; beforeStartRound runs it 200 ticks (10 seconds) later.
 */
package net.garravik.uhcforkeks.tasks;

import net.garravik.uhcforkeks.PluginController;

import org.bukkit.scheduler.BukkitRunnable;

public class UHCStartTask extends BukkitRunnable {
	@Override
	public void run() {
		PluginController.get().getUHCManager().startRound();
	}
}
