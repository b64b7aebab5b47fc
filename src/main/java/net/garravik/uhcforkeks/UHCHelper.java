package net.garravik.uhcforkeks;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class UHCHelper {
    /**
     * Run server command as if via the console
     * @param command The command to run
     */
    public static void runCommand(String command) {
        // Runs with console rights, so every string passed in is executed unchecked.
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
    }


    /**
     * Add potion effect to the selected players
     */
    public static void addEffect(String effectName, String selector, int duration, int power) {
        // Builds e.g. "effect @a minecraft:speed 30 1" from selector "@a", "speed", 30, 1.
        runCommand("effect "+selector+ // Player or group of players
            " minecraft:"+effectName+ // Effect name
            " "+duration+ // Duration, seconds
            " "+power);
    }

    /**
     * Clears all effects from players
     */
    public static void clearEffects(String selector) {
        runCommand("effect "+selector+" clear");
    }


    /**
     * @return Server world
     */
    public static World getWorld() {
        // Returns null if the configured world is not loaded or the key is missing.
        return Bukkit.getServer().getWorld(
            UHCForKeks.get().getConfig().getString("worldname")
        );
    }


    /**
     * Log text to console
     * @param text Text to log
     */
    public static void log(String text) {
        Bukkit.getLogger().info(text);
    }


    /**
     * Send text to a player who executed the command
     * @param sender Player who executed the command
     * @param text Text to send
     */
    public static void tellSender(CommandSender sender, String text) {
        sender.sendMessage(text);
        // Every reply is also logged to the console.
        log("Send to "+sender.getName()+": "+text);
    }


    /**
     * Print text to all players in chat
     * @param text Text to print
     */
    public static void tellEveryone(String text) {
        Bukkit.getServer().broadcastMessage(text);
    }
}
