/*
 * Tests whole-plugin behaviour through console commands and simulated joins, kills and ticks on
 * the server that ServerTest starts with Alice (an op) and Bob. The tests cover where joiners land
 * in each game state, how deaths count down to a winner in free-for-all and in teams, where
 * tracked players respawn, and how command errors are worded. A round is begun with startRound or
 * the uhc prep and start commands. In these tests, 200 ticks pass between start and the round
 * beginning, and one minute of pvptime is 1200 ticks.
 */
package net.garravik.uhcforkeks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.garravik.uhcforkeks.states.UHCGameState;
import net.garravik.uhcforkeks.states.UHCPlayerState;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.junit.Test;

import standin.StandInPlayer;
import standin.StandInWorld;

public class PluginControllerTest extends ServerTest {
    /**
     * Parse errors append this usage line after the error. Other errors and state refusals for
     * /uhc omit it.
     */
    private static final String UHC_USAGE = "/uhc option <name> [value] | prep | start | stop | pvpwhen";

    @Test
    public void newcomersJoinARoundInEmpty() {
        // Before any prep, a joiner is neither tracked nor on a team.
        StandInPlayer carol = server.join("Carol");
        assertNull(tracked(carol));
        assertNull(team(carol));

        console("uhc option pvptime 1");
        console("uhc prep");
        StandInPlayer dave = server.join("Dave");
        assertEquals("Empty", team(dave));
        assertEquals(UHCPlayerState.NONE, tracked(dave).getState());
        // During preparation a joiner is tracked with state NONE, put in team Empty and set to
        // adventure mode.
        assertEquals(GameMode.ADVENTURE, dave.gameMode);

        console("uhc start");
        // 200 ticks of start countdown plus 1200 ticks for a pvptime of 1 minute puts the round
        // into PVP time.
        server.tick(200 + 1200);
        StandInPlayer eve = server.join("Eve");
        assertEquals("Empty", team(eve));
        // A joiner after the round has begun goes to Empty as a spectator, but is never tracked,
        // so they cannot count toward a winner.
        assertNull(tracked(eve));
        assertEquals(GameMode.SPECTATOR, eve.gameMode);
    }

    @Test
    public void deathsInPvpTimeCountPlayersDownToTheWinner() {
        StandInPlayer carol = server.join("Carol");
        startRound(1);
        // Kills before PVP time leave the player ALIVE.
        server.kill(carol);
        assertEquals(UHCPlayerState.ALIVE, tracked(carol).getState());

        server.tick(1200);
        server.kill(carol);
        assertEquals(UHCPlayerState.DEAD, tracked(carol).getState());
        assertEquals(GameMode.SPECTATOR, carol.gameMode);
        // With Alice, Bob and Carol tracked, Carol's death leaves 2 players, which is broadcast as
        // tellraw JSON.
        assertEquals("{\"text\":\"Players left: \",\"color\":\"gold\",\"extra\":[{\"text\":\"2\",\"color\":\"white\"}]}", lastTellraw());

        server.kill(bob);
        // Bob's death leaves only Alice alive, so the round ends back in NONE and she is named
        // winner.
        assertEquals(UHCGameState.NONE, state());
        assertTrue(lastTellraw(), lastTellraw().contains("{\"text\":\"Winner is \"}, {\"text\":\"Alice\",\"color\":\"white\"}"));
    }

    @Test
    public void theLastTeamStandingWins() {
        StandInPlayer carol = server.join("Carol");
        console("uhc option pvptime 1");
        console("uhc prep");
        console("uhcteams set 2");
        console("uhcteams join red Alice");
        console("uhcteams join blue Bob");
        console("uhcteams join green Carol");
        console("uhc start");
        // The final true of spreadplayers keeps teams together; the free-for-all start in
        // UHCManagerTest sends false.
        assertTrue(server.vanillaCommands.contains("spreadplayers 0 0 75 500 true @a[m=2]"));
        server.tick(200 + 1200);

        server.kill(carol);
        // Green loses its only player, leaving red and blue with 2 players between them.
        assertEquals("{\"text\":\"Teams left: \",\"color\":\"gold\",\"extra\":[{\"text\":\"2\",\"color\":\"white\"}, "
            + "{\"text\":\" (\",\"color\":\"gold\"}, {\"text\":\"2\",\"color\":\"white\"}, "
            + "{\"text\":\" players)\",\"color\":\"gold\"}]}", lastTellraw());
        server.kill(bob);
        assertEquals(UHCGameState.NONE, state());
        // The winning team is named by its display name, Red, not its scoreboard name red.
        assertTrue(lastTellraw(), lastTellraw().contains("{\"text\":\"Winner is \"}, {\"text\":\"Red\",\"color\":\"white\"}"));
    }

    @Test
    public void trackedPlayersRespawnWhereTheyDied() {
        console("uhc prep");
        alice.location = new Location(server.world, 10, 70, 20);
        server.kill(alice);
        // Outside a running round, a death respawns the player at ground height rather than where
        // they died.
        assertEquals(StandInWorld.GROUND, alice.location.getY(), 0);

        server.join("Carol");
        startRound(1);
        server.tick(1200);
        Location died = new Location(server.world, 10, 70, 20);
        alice.location = died;
        server.kill(alice);
        // assertSame checks that the respawn uses the very Location object of the death, not a
        // copy.
        assertSame(died, alice.location);
    }

    @Test
    public void commandErrorsAreToldAndParseErrorsShowTheUsage() {
        // Permission and sender-type refusals are one line with no usage.
        assertEquals("/uhc prep - command must be run by OP", as(bob, "uhc prep"));
        assertEquals("/uhchievement test - command cannot be run by console", console("uhchievement test"));

        assertEquals("/uhc - command has invalid number of arguments [at least 1]\n" + UHC_USAGE, console("uhc"));
        assertEquals("/uhc - command has unknown action [fly]\n" + UHC_USAGE, console("uhc fly"));
        // The option command stores the text without checking it is a number.
        console("uhc option borderfrom wide");
        console("uhc prep");
        // Only the first line is compared, since the usage of the subcommand follows.
        assertEquals("/uhcteams join - command has invalid number of arguments [must be 2]",
            console("uhcteams join red").split("\n")[0]);

        // Any other error is logged and told, with no usage.
        assertEquals("Command error: java.lang.NumberFormatException: For input string: \"wide\"", console("uhc start"));
    }

    @Test
    public void commandsOutOfTheirGameStateAreRefused() {
        // Each command checks the game state first, so these fail before any argument is parsed.
        assertEquals("UHC is not in prepared state! Use \"/uhc prep\" before starting UHC.", console("uhc start"));
        assertEquals("UHC is not ON right now! Use \"/uhc start\" to start UHC.", console("uhc stop"));
        assertEquals("UHC is not in valid state! Use \"/uhc prep\" before starting UHC.", console("uhcplayers track Bob"));
        // For uhcteams, the state refusal is followed by the subcommand usage.
        assertTrue(console("uhcteams set 2").startsWith("UHC is not in valid state! Use \"/uhc prep\" before starting UHC.\n/uhcteams set <size>"));

        startRound(20);
        // Once a round is on, prep is refused until /uhc stop.
        assertEquals("UHC is already on and cannot be prepped! Use \"/uhc stop\" to stop UHC.", console("uhc prep"));
    }
}
