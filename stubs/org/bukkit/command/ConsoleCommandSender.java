// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
