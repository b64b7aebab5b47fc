package net.garravik.uhcforkeks;

import java.util.ArrayList;
import java.util.List;

import net.garravik.uhcforkeks.players.UHCPlayer;
import net.garravik.uhcforkeks.states.UHCGameState;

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
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StandInServer server;
    protected StandInPlayer alice;
    protected StandInPlayer bob;

    @Before
    public void startServer() throws Exception {
        restartServer();
        alice = server.join("Alice");
        alice.op = true;
        bob = server.join("Bob");
    }

    protected void restartServer() throws Exception {
        server = new StandInServer(folder.getRoot());
        server.loadPlugin("net/garravik/jsontexter/plugin.yml");
        server.loadPlugin("plugin.yml");
    }

    /** Runs the command as the console and gives what the console was told. */
    protected String console(String commandLine) {
        return as(null, commandLine);
    }

    /** Runs the command as the player and gives what the player was told. */
    protected String as(StandInPlayer player, String commandLine) {
        List<String> messages = player == null ? server.console.messages : player.messages;
        messages.clear();
        server.dispatchCommand(player == null ? server.console : player, commandLine);
        return String.join("\n", messages);
    }

    protected List<String> tellraws() {
        List<String> tellraws = new ArrayList<String>();
        for (String command : server.vanillaCommands) {
            if (command.startsWith("tellraw @a ")) tellraws.add(command.substring(11));
        }
        return tellraws;
    }

    protected String lastTellraw() {
        List<String> tellraws = tellraws();
        return tellraws.isEmpty() ? "" : tellraws.get(tellraws.size() - 1);
    }

    protected UHCGameState state() {
        return PluginController.get().getUHCManager().getGameState();
    }

    protected UHCPlayer tracked(StandInPlayer player) {
        return PluginController.get().getPlayerManager().getPlayer(player.name);
    }

    protected String team(StandInPlayer player) {
        return server.scoreboard.getPlayerTeam(player) == null ? null : server.scoreboard.getPlayerTeam(player).getName();
    }

    /** Prepares and starts a round, with PVP after pvpMinutes. */
    protected void startRound(int pvpMinutes) {
        console("uhc option pvptime " + pvpMinutes);
        console("uhc prep");
        console("uhc start");
        server.tick(200);
    }
}
