package net.garravik.uhcforkeks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.garravik.uhcforkeks.players.UHCPlayer;
import net.garravik.uhcforkeks.states.UHCGameState;

import org.bukkit.scoreboard.Team;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server with JSONTexter and UHCForKeks loaded from their plugin.yml, and
 * lets Alice (an op) and Bob join.
 */
public abstract class ServerTest {
    /**
     * A fresh data folder per test, so a config written or edited in one test never reaches
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StandInServer server;
    protected StandInPlayer alice;
    protected StandInPlayer bob;

    @Before
    public void startServer() throws Exception {
        startServer(null, null);
    }

    /** Starts the server, first replacing the text in the data folder's config where it is given. */
    protected void startServer(String configText, String replacement) throws Exception {
        // The config exists only after a start has written it, so this works only after the
        // @Before start; otherwise readAllBytes throws.
        if (configText != null) {
            Path config = new File(folder.getRoot(), "UHCForKeks/config.yml").toPath();
            String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
            // Every occurrence is replaced; text that is not found leaves the file as it was.
            Files.write(config, text.replace(configText, replacement).getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer(folder.getRoot());
        // JSONTexter is loaded before UHCForKeks, whose announcements go through it.
        server.loadPlugin("net/garravik/jsontexter/plugin.yml");
        server.loadPlugin("plugin.yml");
        alice = server.join("Alice");
        // Alice is the op, for commands refused to others such as "uhc prep".
        alice.op = true;
        bob = server.join("Bob");
    }

    /** Runs the command as the console and gives what the console was told. */
    protected String console(String commandLine) {
        return as(null, commandLine);
    }

    /** Runs the command as the player and gives what the player was told. */
    protected String as(StandInPlayer player, String commandLine) {
        List<String> messages = player == null ? server.console.messages : player.messages;
        // Cleared first so only this command's messages are returned.
        messages.clear();
        server.dispatchCommand(player == null ? server.console : player, commandLine);
        return String.join("\n", messages);
    }

    protected List<String> tellraws() {
        List<String> tellraws = new ArrayList<String>();
        for (String command : server.vanillaCommands) {
            // 11 is the length of "tellraw @a ", so only the JSON is kept.
            if (command.startsWith("tellraw @a ")) tellraws.add(command.substring(11));
        }
        return tellraws;
    }

    protected String lastTellraw() {
        List<String> tellraws = tellraws();
        // Empty string when nothing was told, so contains checks fail instead of throwing.
        return tellraws.isEmpty() ? "" : tellraws.get(tellraws.size() - 1);
    }

    protected UHCGameState state() {
        return PluginController.get().getUHCManager().getGameState();
    }

    protected UHCPlayer tracked(StandInPlayer player) {
        // Null when the player is not in the tracker.
        return PluginController.get().getPlayerManager().getPlayer(player.name);
    }

    protected String team(StandInPlayer player) {
        Team team = server.scoreboard.getPlayerTeam(player);
        // Null when the player is on no scoreboard team.
        return team == null ? null : team.getName();
    }

    /** Prepares and starts a round, with PVP after pvpMinutes. */
    protected void startRound(int pvpMinutes) {
        console("uhc option pvptime " + pvpMinutes);
        console("uhc prep");
        console("uhc start");
        // 200 ticks are the ten-second prestart at 20 ticks a second, so the round has STARTED on
        // return.
        server.tick(200);
    }
}
