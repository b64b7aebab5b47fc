/*
 * Scheduled task that turns PVP on by calling startPVP on the shared manager.
 */
package net.garravik.uhcforkeks.tasks;

import net.garravik.uhcforkeks.PluginController;

import org.bukkit.scheduler.BukkitRunnable;

public class UHCPVPTimeTask extends BukkitRunnable {
	@Override
	public void run() {
		PluginController.get().getUHCManager().startPVP();
	}
}
