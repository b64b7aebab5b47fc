/*
 * Tests the round lifecycle driven by the uhc command. It covers writing the config on first
 * start, reading and setting options, prep, the 10-second countdown, PVP time, pvpwhen and stop.
 * Times are measured in ticks: 200 from start to STARTED and 1200 per pvptime minute.
 */
package net.garravik.uhcforkeks.uhc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.garravik.uhcforkeks.ServerTest;
import net.garravik.uhcforkeks.states.UHCGameState;
import net.garravik.uhcforkeks.states.UHCPlayerState;

import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

import standin.StandInWorld;

public class UHCManagerTest extends ServerTest {
    @Test
    public void firstStartWritesTheConfigAndLaterStartsKeepEdits() throws Exception {
        String written = new String(Files.readAllBytes(new File(folder.getRoot(), "UHCForKeks/config.yml").toPath()),
            StandardCharsets.UTF_8);
        // The first server start writes the default config file into the data folder.
        assertTrue(written, written.contains("customConfig: true") && written.contains("pvptime: 20"));

        // Restarting on an edited file keeps the edit, so an existing config is read rather than
        // rewritten.
        startServer("pvptime: 20", "pvptime: 7");
        assertEquals("UHC option \"pvptime\" is set to \"7\"", console("uhc option pvptime"));
    }

    @Test
    public void optionTellsAndSetsValues() {
        assertEquals("UHC option \"borderfrom\" is set to \"1000\"", console("uhc option borderfrom"));
        assertEquals("UHC option \"borderfrom\" was set to \"200\"", console("uhc option borderfrom 200"));
        assertEquals("UHC option \"borderfrom\" is set to \"200\"", console("uhc option borderfrom"));
        // An unknown option name gives a message rather than a usage error.
        assertEquals("UHC option \"speed\" does not exist", console("uhc option speed"));
    }

    @Test
    public void prepPreparesWorldTeamsAndPlayers() {
        // PVP is turned on first so that prep switching it off can be seen.
        server.world.pvp = true;
        console("uhc prep");

        assertEquals(StandInWorld.GROUND, server.world.spawnY);
        assertEquals(10, server.world.borderSize, 0);
        // The border is 10 wide and centred on 0, 0.
        assertEquals(0, server.world.borderCenterX + server.world.borderCenterZ, 0);
        assertEquals(DisplaySlot.PLAYER_LIST, server.scoreboard.getObjective("PlayerHealth").displaySlot);
        assertFalse(server.world.pvp);
        assertEquals("false", server.world.gameRules.get("naturalRegeneration"));
        assertEquals("false", server.world.gameRules.get("doDaylightCycle"));
        assertEquals(6000, server.world.time);
        assertEquals(Difficulty.NORMAL, server.world.difficulty);
        assertEquals("Red", server.scoreboard.getTeam("red").getDisplayName());
        assertEquals("Empty", team(alice));
        assertEquals(GameMode.ADVENTURE, bob.gameMode);
        assertEquals(UHCPlayerState.NONE, tracked(bob).getState());
        assertTrue(server.vanillaCommands.contains("kill @a"));
        assertEquals(UHCGameState.PREPARED, state());
        // The prep announcement is gold JSON, and its line breaks are escaped as \n inside the
        // text.
        assertTrue(lastTellraw(), lastTellraw().startsWith("{\"text\":\"\",\"color\":\"gold\"")
            && lastTellraw().contains("UHC is prepared, you are set to go!\\n"));

        console("uhc prep");
        // Prep may run again while PREPARED and broadcasts a second time.
        assertEquals(2, tellraws().size());
    }

    @Test
    public void startSpreadsPlayersAndStartsTheRoundTenSecondsLater() {
        console("uhc option pvptime soon");
        console("uhc prep");
        assertTrue(console("uhc start").startsWith("/uhc start - command has invalid argument [bad number soon]"));
        // The bad pvptime is stored, but start fails to parse it and leaves the state at PREPARED.
        assertEquals(UHCGameState.PREPARED, state());
        console("uhc option pvptime 20");
        console("uhc start");

        assertEquals(1000, server.world.borderSize, 0);
        assertTrue(server.vanillaCommands.contains("spreadplayers 0 0 75 500 false @a[m=2]"));
        // Players set to adventure by prep, matched by m=2, are spread without keeping teams
        // together and slowed for 20 seconds at amplifier 30.
        assertTrue(server.vanillaCommands.contains("effect @a[m=2] minecraft:slowness 20 30"));
        assertEquals(UHCGameState.PRESTARTED, state());
        assertTrue(lastTellraw().contains("UHC will start in 10 seconds!"));

        server.tick(199);
        assertEquals(UHCGameState.PRESTARTED, state());
        // The round begins exactly on the 200th tick after start, 10 seconds at 20 ticks a second.
        server.tick(1);
        assertEquals(UHCGameState.STARTED, state());
        assertEquals(GameMode.SURVIVAL, alice.gameMode);
        assertEquals(UHCPlayerState.ALIVE, tracked(alice).getState());
        // Starting clears the players' achievements.
        assertTrue(alice.achievements.isEmpty());
        assertTrue(server.vanillaCommands.contains("effect Alice minecraft:regeneration 5 5"));
        assertEquals(100, server.world.borderTargetSize, 0);
        // The border shrinks from 1000 to 100 over 3600 seconds.
        assertEquals(3600, server.world.borderSeconds);
        assertTrue(server.vanillaCommands.contains("execute @a ~ ~ ~ playsound fireworks.launch @p ~ ~ ~ 1.0 0.6"));
        // The PVP clock time is given as hh:mm followed by MST.
        assertTrue(lastTellraw(), lastTellraw().matches(".*PVP in 20 minute\\(s\\) \\(at \\d\\d:\\d\\d MST\\).*"));
    }

    @Test
    public void pvpTimeTurnsPvpOn() {
        startRound(1);
        server.tick(1199);
        assertFalse(server.world.pvp);
        // With a pvptime of 1, PVP turns on at tick 1200 after the round begins, not at 1199.
        server.tick(1);

        assertTrue(server.world.pvp);
        assertEquals(UHCGameState.PVPTIME, state());
        // Players in survival, matched by m=0, are given saturation when PVP begins.
        assertTrue(server.vanillaCommands.contains("effect @a[m=0] minecraft:saturation 5 5"));
        assertTrue(server.vanillaCommands.contains("execute @a ~ ~ ~ playsound mob.ghast.affectionate_scream @p ~ ~ ~ 1.0"));
        assertTrue(lastTellraw().contains("PVP is ON! Go kill'em!!!"));
    }

    @Test
    public void pvpWhenTellsAnyoneTheClockTime() {
        // Before a round starts, no PVP time is known, so pvpwhen says so.
        assertEquals("I have no idea, when PVP is...", as(bob, "uhc pvpwhen"));
        startRound(1);
        assertTrue(as(bob, "uhc pvpwhen").matches("PVPTime: \\d\\d:\\d\\d MST"));
        server.tick(1200);
        assertEquals("Are you stupid? PVP is ON!", as(bob, "uhc pvpwhen"));
    }

    @Test
    public void stopEndsTheRoundAndCancelsPvp() {
        startRound(1);
        // The spawn height is changed just before stop to show that stop records the world spawn
        // as it is at that moment.
        server.world.spawnY = 80;
        console("uhc stop");

        assertEquals(UHCGameState.NONE, state());
        assertEquals(GameMode.SPECTATOR, alice.gameMode);
        assertEquals(UHCPlayerState.DEAD, tracked(alice).getState());
        assertEquals(80, tracked(alice).getSpawnLocation().getY(), 0);
        // Elapsed time counts from the round beginning, so with no ticks since then it reads 0
        // minutes.
        assertTrue(lastTellraw().contains("UHC has just ended, GG!\\n\"}, {\"text\":\"Time elapsed: 0 minute(s)"));

        server.tick(1200);
        // Stop cancels the pending PVP switch, so a full minute later PVP is still off.
        assertFalse(server.world.pvp);
    }
}
