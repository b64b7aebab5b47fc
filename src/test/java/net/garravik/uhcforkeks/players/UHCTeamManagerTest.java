/*
 * Tests the uhcteams subcommands after a uhc prep. Scrambling is done through dispatched vanilla
 * "scoreboard teams join" commands with @r selectors. The tests therefore check the command text
 * in server.vanillaCommands, while join, leave, clear and name are checked through the scoreboard.
 */
package net.garravik.uhcforkeks.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.garravik.uhcforkeks.PluginController;
import net.garravik.uhcforkeks.ServerTest;

import org.junit.Before;
import org.junit.Test;

public class UHCTeamManagerTest extends ServerTest {
    @Before
    public void prepare() {
        console("uhc prep");
        // Clearing here means the assertions see only commands sent by the team actions, not by
        // prep.
        server.vanillaCommands.clear();
    }

    @Test
    public void setScramblesPlayersIntoConfigTeams() {
        console("uhcteams set 2");

        // The scramble notice reaches Alice even though the console ran the command.
        assertTrue(alice.messages.contains("Scrambling 2 player(s) into teams..."));
        // 2 players in teams of 2 make 1 team, and one more is filled for the players left over.
        assertEquals(Arrays.asList("scoreboard teams join red @r[c=2,team=Empty]",
            "scoreboard teams join blue @r[c=2,team=Empty]"), server.vanillaCommands);
        // A team size of 2 turns off free-for-all, and a size of 1 turns it back on.
        assertFalse(PluginController.get().getTeamManager().isFFA());

        console("uhcteams set 1");
        assertTrue(PluginController.get().getTeamManager().isFFA());
        // A non-numeric size is a parse error, so the usage follows.
        assertTrue(console("uhcteams set two").startsWith("/uhcteams set - command has invalid argument [bad number two]\n/uhcteams set <size>"));
    }

    @Test
    public void mixNeedsATeamSizeThenClearsAndScramblesAgain() {
        assertEquals("Cannot scramble teams, because there are no teams.", console("uhcteams mix"));
        // Without a team size from set, mix refuses and dispatches nothing.
        assertTrue(server.vanillaCommands.isEmpty());

        console("uhcteams set 2");
        console("uhcteams join red Alice");
        server.vanillaCommands.clear();
        console("uhcteams mix");
        assertEquals("Empty", team(alice));
        // Mix first returns everyone to Empty, then sends the same two join commands as set 2.
        assertEquals(2, server.vanillaCommands.size());
    }

    @Test
    public void clearPutsEveryoneInEmptyForFFA() {
        console("uhcteams set 2");
        console("uhcteams join red Alice");
        console("uhcteams join blue Bob");
        console("uhcteams clear");

        assertEquals("Empty", team(alice));
        assertEquals("Empty", team(bob));
        // Clear returns everyone to Empty and also switches back to free-for-all.
        assertTrue(PluginController.get().getTeamManager().isFFA());
    }

    @Test
    public void joinPutsATrackedPlayerInATeam() {
        assertEquals("Added player Alice to Red.", console("uhcteams join red Alice"));
        // The reply uses the display name Red, while the scoreboard team is named red.
        assertEquals("red", team(alice));

        assertTrue(console("uhcteams join pink Alice").startsWith("/uhcteams join - command has invalid argument [bad team pink]"));
        assertTrue(console("uhcteams join red Carol").startsWith("/uhcteams join - command has invalid argument [bad player Carol]"));
        console("uhcplayers untrack Bob");
        // An untracked player is refused before being put on a team, so Bob keeps no team at all.
        assertTrue(console("uhcteams join red Bob").startsWith("Cannot add player Bob to team; player is not in tracker."));
        assertEquals(null, team(bob));
    }

    @Test
    public void leavePutsAPlayerInEmpty() {
        console("uhcteams join red Alice");
        assertEquals("Removed player Alice from their team.", console("uhcteams leave Alice"));
        assertEquals("Empty", team(alice));

        assertTrue(console("uhcteams leave Carol").startsWith("/uhcteams leave - command has invalid argument [bad player Carol]"));
        console("uhcplayers untrack Bob");
        // Leave refuses an untracked player with the same wording as join.
        assertTrue(console("uhcteams leave Bob").startsWith("Cannot remove player Bob from team; player is not in tracker."));
    }

    @Test
    public void nameShowsAndSetsTheSendersTeamName() {
        console("uhcteams join red Bob");
        assertEquals("Team name is \"Red\"", as(bob, "uhcteams name"));
        // Setting the name changes only the display name; the team stays registered as red.
        assertEquals("Team name was set to \"Keks\"", as(bob, "uhcteams name Keks"));
        assertEquals("Keks", server.scoreboard.getTeam("red").getDisplayName());

        assertEquals("/uhcteams name - command cannot be run by console", console("uhcteams name"));
        // The sender must be a player on a team, so the console and the teamless Alice are both
        // refused.
        assertEquals("/uhcteams name - command must be run by someone in a team", as(alice, "uhcteams name"));
    }
}
