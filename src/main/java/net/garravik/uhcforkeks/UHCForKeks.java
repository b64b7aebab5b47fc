package net.garravik.uhcforkeks;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class UHCForKeks extends JavaPlugin {
    // Singleton
    private static UHCForKeks instance;

    /**
     * Get the singleton object instance
     * @return Singleton object
     */
    public static UHCForKeks get() { return instance; }


    /**
     * The instance has been enabled
     */
    @Override
    public void onEnable() {
        // Set first, because everything started by init() reaches the plugin through get().
        instance = this;

        // Check if we're using a custom config file or this is our first time
        boolean isCustom = getConfig().getBoolean("customConfig");
        // On first run the bundled defaults are written and the flag set, so later starts keep
        // edits the admin made to the config.
        if (!isCustom) {
            // Reinitialize the default config file
            saveDefaultConfig();
            getConfig().options().copyDefaults(true);
            // Add a custom flag
            getConfig().set("customConfig", true);
            // Save config file as usual
            saveConfig();
            // Reload so the in-memory config matches the file just saved.
            reloadConfig();
        }

        PluginController.get().init();
    }


    /**
     * The instance has been disabled
     */
    @Override
    public void onDisable() {
        instance = null;
    }


    /**
     * The instance has received a command from a player or console
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandAlias, String[] args) {
        // Lowercased so the controller's case labels match no matter how the command was
        // registered.
        final String commandName = cmd.getName().toLowerCase();

        try { return PluginController.get().handleCommand(sender, commandName, args); }
        catch(Exception e) {
            // Logged with its stack trace, and the sender is told instead of shown the usage.
            Bukkit.getLogger().log(Level.SEVERE, "Command error: "+e, e);
            UHCHelper.tellSender(sender, "Command error: "+e);
            return true;
        }
    }
}
