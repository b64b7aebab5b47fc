// Stand-in for a Minecraft (Bukkit) server, not a real one (see README): one flat world, the
// online players, one scoreboard, plugins loaded from their plugin.yml, events, and a scheduler
// on a tick clock. The vanilla commands that plugins dispatch are printed and kept, not carried out.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ScoreboardManager {
    public final StandInWorld world = new StandInWorld("world");
    public final StandInScoreboard scoreboard = new StandInScoreboard();
    public final Console console = new Console();
    public final List<StandInPlayer> players = new ArrayList<StandInPlayer>();
    /** Every command that no plugin declares, in the order it was dispatched. */
    public final List<String> vanillaCommands = new ArrayList<String>();
    /** Ticks since the start, 20 a second. */
    public long ticks;

    private final File pluginsFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
    private final Map<String, JavaPlugin> commandPlugins = new HashMap<String, JavaPlugin>();
    private final Map<String, String> commandUsages = new HashMap<String, String>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();
    private final List<Task> tasks = new ArrayList<Task>();

    /** @param pluginsFolder Each plugin's data folder is made in it under the plugin's name */
    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }
            public void flush() { }
            public void close() { }
        });
        Bukkit.setServer(this);
    }

    /** Reads the plugin's description from the classpath, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(String descriptionResource) throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(descriptionResource)) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, name));
        plugins.put(name, plugin);
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands != null) {
            for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
                commandPlugins.put(command.getKey(), plugin);
                commandUsages.put(command.getKey(), (String) command.getValue().get("usage"));
            }
        }
        plugin.onEnable();
        return plugin;
    }

    /** A player comes online at the world spawn. */
    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(name, world.getSpawnLocation());
        players.add(player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The player dies where they stand and respawns where the listeners say. */
    public void kill(StandInPlayer player) {
        callEvent(new PlayerDeathEvent(player));
        player.location = callEvent(new PlayerRespawnEvent(player, world.getSpawnLocation())).getRespawnLocation();
    }

    /** Runs every registered handler whose parameter takes the event. */
    public <E extends Event> E callEvent(E event) {
        // Handlers run in the order they were registered, and the first one to throw stops the
        // rest and reaches the caller, while Bukkit orders them by priority and logs a handler's
        // exception before going on.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try { handler.getValue().invoke(handler.getKey(), event); }
            catch (InvocationTargetException e) { throw new RuntimeException(e.getCause()); }
            catch (IllegalAccessException e) { throw new RuntimeException(e); }
        }
        return event;
    }

    /** Advances the clock, running each task in the tick it is due. */
    public void tick(long amount) {
        for (long end = ticks + amount; ticks < end; ) {
            ticks++;
            for (Task task : new ArrayList<Task>(tasks)) {
                if (task.due <= ticks && tasks.remove(task)) task.runnable.run();
            }
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase();
        JavaPlugin plugin = commandPlugins.get(label);
        if (plugin == null) {
            vanillaCommands.add(commandLine);
            System.out.println("[command] " + commandLine);
            // A command that no plugin declares gives true here, while Bukkit's dispatch gives
            // false when no command matches.
            return true;
        }
        Command command = new Command(label) { };
        if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(commandUsages.get(label).replace("<command>", label));
        }
        return true;
    }

    public World getWorld(String name) { return world.name.equals(name) ? world : null; }
    public PluginManager getPluginManager() { return this; }
    public List<StandInPlayer> getOnlinePlayers() { return players; }

    public int broadcastMessage(String message) {
        for (StandInPlayer player : players) player.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    public ScoreboardManager getScoreboardManager() { return this; }
    public StandInScoreboard getMainScoreboard() { return scoreboard; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public Logger getLogger() { return logger; }
    public BukkitScheduler getScheduler() { return this; }
    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers the listener class's own
        // non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new AbstractMap.SimpleEntry<Listener, Method>(listener, method));
            }
        }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(runnable, ticks + delay);
        tasks.add(task);
        return task;
    }

    private class Task implements BukkitTask {
        private final Runnable runnable;
        private final long due;

        Task(Runnable runnable, long due) {
            this.runnable = runnable;
            this.due = due;
        }

        public void cancel() { tasks.remove(this); }
    }

    /** The server console: an op that prints and keeps what it is sent. */
    public static class Console implements ConsoleCommandSender {
        public final List<String> messages = new ArrayList<String>();

        public String getName() { return "CONSOLE"; }
        public boolean isOp() { return true; }

        public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[console] " + message);
        }
    }
}
