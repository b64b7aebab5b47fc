/*
 * Tests uhcplayers track and untrack. Untracking drops a player from the tracker and their team
 * and makes them a spectator. Tracking adds them back, with their state and game mode depending on
 * whether a round is running.
 */
package net.garravik.uhcforkeks.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.garravik.uhcforkeks.ServerTest;
import net.garravik.uhcforkeks.states.UHCPlayerState;

import org.bukkit.GameMode;
import org.junit.Test;

public class UHCPlayerManagerTest extends ServerTest {
    @Test
    public void trackAndUntrackPlayers() {
        console("uhc prep");
        console("uhcteams join red Bob");
        console("uhcplayers untrack Bob");
        assertNull(tracked(bob));
        assertNull(team(bob));
        assertEquals(GameMode.SPECTATOR, bob.gameMode);
        // Untracking a player who is not tracked is refused with a message, and so is tracking one
        // twice.
        assertEquals("Cannot remove player Bob from tracker: player is not in tracker.", console("uhcplayers untrack Bob"));

        console("uhcplayers track Bob");
        assertEquals(UHCPlayerState.NONE, tracked(bob).getState());
        assertEquals("Empty", team(bob));
        assertEquals(GameMode.ADVENTURE, bob.gameMode);
        assertEquals("Cannot add player Bob to tracker: player is in tracker already.", console("uhcplayers track Bob"));
    }

    @Test
    public void trackingDuringARoundActivatesThePlayer() {
        startRound(20);
        console("uhcplayers untrack Bob");
        console("uhcplayers track Bob");

        // Tracking a player mid-round makes them ALIVE and in survival mode at once, rather than
        // NONE and in adventure mode as during prep.
        assertEquals(UHCPlayerState.ALIVE, tracked(bob).getState());
        assertEquals(GameMode.SURVIVAL, bob.gameMode);
    }
}
