// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    boolean dispatchCommand(CommandSender sender, String commandLine);
    World getWorld(String name);
    PluginManager getPluginManager();
    Collection<? extends Player> getOnlinePlayers();
    int broadcastMessage(String message);
    ScoreboardManager getScoreboardManager();
    ConsoleCommandSender getConsoleSender();
    Logger getLogger();
    BukkitScheduler getScheduler();
}
