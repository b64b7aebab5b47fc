/*
 * Tests the uhchievement command and the unlocks caused by crafting and entity deaths. It uses the
 * four achievements in the bundled config: Hoarder, Let There Be Light, Friendly Fire and Batman.
 * Events go straight into server.callEvent. Announcements are read back from the "tellraw @a"
 * commands the JSONTexter plugin dispatches, so a test counts each unlock as it was broadcast.
 */
package net.garravik.uhcforkeks.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.garravik.uhcforkeks.ServerTest;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.Test;

import standin.StandInEntity;

public class UHCAchievementManagerTest extends ServerTest {
    /**
     * Only getResult is implemented on the recipe, so this craft event carries just the item type
     * and amount.
     */
    private void craft(Player player, final Material type, final int amount) {
        server.callEvent(new CraftItemEvent(new Recipe() {
            public ItemStack getResult() { return new ItemStack(type, amount); }
        }, player));
    }

    /**
     * Matches the bracketed "[name]" text of the announcement part. The hover text "Hoarder\n" has
     * no brackets, so it is not counted.
     */
    private int announced(String name) {
        int count = 0;
        for (String tellraw : tellraws()) {
            if (tellraw.contains("{\"text\":\"[" + name + "]\"")) count++;
        }
        return count;
    }

    @Test
    public void listNamesTheLoadedAchievements() throws Exception {
        String list = console("uhchievement list");
        // The default config loads exactly four achievements.
        assertTrue(list, list.startsWith("There are 4 uhchievements: ") && list.contains("Hoarder")
            && list.contains("Let There Be Light") && list.contains("Friendly Fire") && list.contains("Batman"));

        // Renaming the achievements key in the config leaves nothing loaded, which gives the empty
        // message.
        startServer("achievements:", "unused:");
        assertEquals("There are NO uhchievements :(", console("uhchievement list"));
    }

    @Test
    public void testShowsAnAchievementAsTellrawJson() {
        as(alice, "uhchievement test craft_chest");
        // The earner is a selector, @p[name=Alice]. The hover shows the name in the achievement's
        // color, an italic tag line, then the lore.
        assertEquals("{\"text\":\"\",\"extra\":[{\"selector\":\"@p[name=Alice]\"}, "
            + "{\"text\":\" has just earned the achievement \"}, "
            + "{\"text\":\"[Hoarder]\",\"color\":\"gold\",\"hoverEvent\":{\"action\":\"show_text\",\"value\":"
            + "{\"text\":\"\",\"extra\":[{\"text\":\"Hoarder\\n\",\"color\":\"gold\"}, "
            + "{\"text\":\"UHChievement\\n\",\"italic\":true}, {\"text\":\"Craft a chest\"}]}}}]}", lastTellraw());

        // An unknown code gives the invalid-argument error followed by the list usage.
        assertTrue(as(alice, "uhchievement test cake").startsWith(
            "/uhchievement test - command has invalid argument [bad achievement cake]\n/uhchievement list"));
    }

    @Test
    public void checkTellsParentAndStat() {
        console("uhc prep");
        craft(alice, Material.TORCH, 4);
        // Four crafted torches give a stat of 4. The parent check is true because craft_torch has
        // no parent in the default config.
        assertEquals("Achievement 'craft_torch' check: parent [true], stat [4]", console("uhchievement check Alice craft_torch"));

        // Carol never joined, so she is not tracked and is reported as a bad player.
        assertTrue(console("uhchievement check Carol craft_torch").startsWith(
            "/uhchievement check - command has invalid argument [bad player Carol]"));
        assertTrue(console("uhchievement check Alice cake").startsWith(
            "/uhchievement check - command has invalid argument [bad achievement cake]"));
    }

    @Test
    public void achievementsFromPlayAreAnnouncedOnce() {
        console("uhc prep");
        craft(alice, Material.CHEST, 1);
        craft(alice, Material.CHEST, 1);
        // A second chest craft does not announce Hoarder again.
        assertEquals(1, announced("Hoarder"));

        // Three crafts of 4 bring the torch stat to 12, still under the requirement of 16.
        for (int torches = 4; torches < 16; torches += 4) craft(alice, Material.TORCH, 4);
        assertEquals(0, announced("Let There Be Light"));
        craft(alice, Material.TORCH, 4);
        craft(alice, Material.TORCH, 4);
        // The fourth craft reaches 16 and announces; the fifth reaches 20 and does not announce a
        // second time.
        assertEquals(1, announced("Let There Be Light"));

        // Passing Alice as the creeper's third argument makes the creeper's kill count for Alice.
        StandInEntity creeper = new StandInEntity(EntityType.CREEPER, null, alice);
        server.callEvent(new EntityDeathEvent(new StandInEntity(EntityType.WITCH, null, null)));
        StandInEntity creeperWithoutTarget = new StandInEntity(EntityType.CREEPER, null, null);
        server.callEvent(new EntityDeathEvent(new StandInEntity(EntityType.WITCH, new EntityDamageByEntityEvent(creeperWithoutTarget), null)));
        // A witch with no damage event, or one killed by a creeper with no Alice argument, credits
        // nobody.
        assertEquals(0, announced("Friendly Fire"));
        server.callEvent(new EntityDeathEvent(new StandInEntity(EntityType.WITCH, new EntityDamageByEntityEvent(creeper), null)));
        assertTrue(lastTellraw().contains("{\"selector\":\"@p[name=Alice]\"}, {\"text\":\" has just earned the achievement \"}, {\"text\":\"[Friendly Fire]\""));

        server.callEvent(new EntityDeathEvent(new StandInEntity(EntityType.BAT, new EntityDamageByEntityEvent(creeper), null)));
        // A bat killed by a creeper does not count for Batman; only Bob's direct kill does, and it
        // names Bob.
        assertEquals(0, announced("Batman"));
        server.callEvent(new EntityDeathEvent(new StandInEntity(EntityType.BAT, new EntityDamageByEntityEvent(bob), null)));
        assertEquals(1, announced("Batman"));
        assertTrue(lastTellraw().contains("@p[name=Bob]"));
    }

    @Test
    public void aChildUnlocksOnlyAfterItsParent() throws Exception {
        // The config edit gives the achievement with requirement 16 the parent craft_chest.
        startServer("requirement: 16", "requirement: 16\n    parent: craft_chest");
        console("uhc prep");
        craft(alice, Material.TORCH, 16);
        assertEquals("Achievement 'craft_torch' check: parent [false], stat [16]", console("uhchievement check Alice craft_torch"));
        // The stat reaches 16, but with the parent not yet earned nothing is announced.
        assertEquals(0, announced("Let There Be Light"));

        craft(alice, Material.CHEST, 1);
        craft(alice, Material.TORCH, 4);
        // After Hoarder, the next torch craft, at stat 20, announces the child.
        assertEquals(1, announced("Let There Be Light"));
    }
}
