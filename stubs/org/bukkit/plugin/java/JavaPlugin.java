// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(File dataFolder) { this.dataFolder = dataFolder; }

    public void onEnable() { }
    public void onDisable() { }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** config.yml from the data folder, or the bundled one while the data folder has none. */
    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        File file = configFile();
        // A config.yml in the data folder is read alone here, while Bukkit also sets the bundled
        // file as defaults, so keys the data-folder file lacks still read.
        try (InputStream in = file.exists() ? new FileInputStream(file) : bundledConfig()) {
            config = new YamlConfiguration(in);
        }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) return;
        try (InputStream in = bundledConfig()) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void saveConfig() {
        dataFolder.mkdirs();
        // A failed write throws here, while Bukkit logs it and goes on.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(configFile()), StandardCharsets.UTF_8)) {
            ((YamlConfiguration) getConfig()).save(out);
        }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private File configFile() { return new File(dataFolder, "config.yml"); }

    private InputStream bundledConfig() { return getClass().getClassLoader().getResourceAsStream("config.yml"); }
}
