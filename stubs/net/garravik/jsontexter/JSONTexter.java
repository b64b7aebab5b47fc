// Stand-in for the JSONTexter plugin, which no registry serves (see README): only the members UHCForKeks calls.
package net.garravik.jsontexter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class JSONTexter extends JavaPlugin {
    public JSONRichText getRichText(String text) {
        return new JSONRichText(text);
    }

    /** Shows the text to every player, as the console would with tellraw. */
    public void tellRaw(JSONRichText text) {
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw @a " + text);
    }
}
