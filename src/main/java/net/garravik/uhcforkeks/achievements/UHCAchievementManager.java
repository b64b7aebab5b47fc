package net.garravik.uhcforkeks.achievements;

import java.util.Hashtable;
import java.util.Map;

import net.garravik.jsontexter.JSONRichText;
import net.garravik.jsontexter.JSONTexter;
import net.garravik.uhcforkeks.MinecraftColor;
import net.garravik.uhcforkeks.PluginController;
import net.garravik.uhcforkeks.UHCForKeks;
import net.garravik.uhcforkeks.UHCHelper;
import net.garravik.uhcforkeks.exceptions.CommandArgumentsAtLeastNumberException;
import net.garravik.uhcforkeks.exceptions.CommandArgumentsExactNumberException;
import net.garravik.uhcforkeks.exceptions.CommandBadAchievementException;
import net.garravik.uhcforkeks.exceptions.CommandBadPlayerException;
import net.garravik.uhcforkeks.exceptions.CommandOPOnlyException;
import net.garravik.uhcforkeks.exceptions.CommandParseException;
import net.garravik.uhcforkeks.exceptions.CommandPlayerOnlyException;
import net.garravik.uhcforkeks.exceptions.CommandUnknownActionException;
import net.garravik.uhcforkeks.players.UHCPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Loads achievements from the config once at construction; the watcher registers itself as a
 * listener right away.
 */
public class UHCAchievementManager {
    private UHCAchievementWatcher watcher;
    private Hashtable<String, UHCAchievement> achievementList;


    public UHCAchievementManager() {
        watcher = new UHCAchievementWatcher();
        achievementList = new Hashtable<String, UHCAchievement>();

        loadAchievements();
    }


    /**
     * Without an "achievements" section nothing is loaded and no count is logged.
     */
    private void loadAchievements() {
        ConfigurationSection rootCS = UHCForKeks.get().getConfig().getConfigurationSection("achievements");
        if (rootCS == null) return;

        int achDetected = rootCS.getKeys(false).size();
        if (achDetected <= 0) {
            UHCHelper.log("UHChievements added: 0");
            return;
        }


        int achAdded = 0;

        // Go through achievement list
        for (String key : rootCS.getKeys(false)) {
            // A key whose value is not a section makes achCS null, and the next line throws.
            ConfigurationSection achCS = rootCS.getConfigurationSection(key);

            String name = achCS.getString("name");

            // Create an achievement object
            UHCAchievement ach = new UHCAchievement(key, name, achCS.getString("lore"));

            // Set achievement parent, if set
            String parentCode = achCS.getString("parent");
            if (parentCode != null) {
                ach.setParentCode(parentCode);
            }

            // Check achievement color string
            String color = achCS.getString("color");
            if (color != null) {
                // A bad color is logged but the achievement is still added, just without a color.
                try {
                    ach.setColor(MinecraftColor.getColor(color));
                }
                catch (IllegalArgumentException e) {
                    UHCHelper.log(String.format("Achievement '%s' has bad color string in field '%s': %s",
                        name, "color", color));
                }
            }

            // Check achievement requirement
            String requirement = achCS.getString("requirement");
            if (requirement != null) {
                try {
                    // Read as a string and parsed base 10; a bad number is logged and the
                    // achievement is added with no requirement.
                    int requirementNumber = Integer.parseInt(requirement, 10);
                    ach.setRequirement(requirementNumber);
                }
                catch (NumberFormatException e) {
                    UHCHelper.log(String.format("Achievement '%s' has bad number in field '%s': %s",
                        name, "requirement", requirement));
                }
            }

            // Add achievement to the list
            achievementList.put(key, ach);

            // Increase added achievements amount
            achAdded++;
        }

        // achAdded always equals achDetected here, because bad fields are logged rather than
        // skipped.
        UHCHelper.log("UHChievements added: "+achAdded+" of "+achDetected);
    }


    public UHCAchievement getAchievement(String name) {
        return achievementList.get(name);
    }


    public void triggerAchievement(Player player, String name) {
        triggerAchievement(player, name, 1);
    }


    /**
     * Unknown codes and untracked players are ignored without any message. Counted achievements
     * must first reach their requirement; unlock only returns true the first time, so the message
     * is printed once.
     */
    public void triggerAchievement(Player player, String name, Integer value) {
        UHCAchievement ach = getAchievement(name);
        if (ach == null) return;

        UHCPlayer p = PluginController.get().getPlayerManager().getPlayer(player);
        if (p == null) return;

        String code = ach.getCode();
        String parentCode = ach.getParentCode();
        Integer requirement = ach.getRequirement();

        // Update the achievement stat if the achievement has a requirement
        if (requirement != null) {
            // Stop if the requirement isn't reached by this trigger
            if (!p.updateAchievementStat(code, value, requirement)) return;
        }

        if (parentCode != null) {
            // Stop if the achievement wasn't unlocked by this trigger
            if (!p.unlockAchievement(code, parentCode)) return;
        }
        else {
            // Stop if the achievement wasn't unlocked by this trigger
            if (!p.unlockAchievement(code)) return;
        }

        // The player has unlocked the achievement with this trigger, print it!
        printAchievement(player, ach);
    }


    /**
     * Print achievement to in-game chat with a JSON command
     * @param player Player who earned the achievement
     * @param achievement Achievement to print
     */
    private void printAchievement(Player player, UHCAchievement achievement) {
        // Needs the JSONTexter plugin to be loaded; otherwise the cast result is null and this
        // throws.
        JSONTexter texter = (JSONTexter) Bukkit.getPluginManager().getPlugin("JSONTexter");
        JSONRichText text = texter.getRichText("");

        // Targets the player by name so the chat line shows that player.
        text.addText().setSelector("@p[name="+player.getName()+"]");
        text.addText(" has just earned the achievement ");
        JSONRichText hoverText = text.addText("["+achievement.getName()+"]")
                .setColor(achievement.getColor())
                .setHoverEvent("show_text")
                .setValue("");

        // The escaped "\\n" becomes a literal \n inside the JSON, which the client shows as a line
        // break.
        hoverText.addText(achievement.getName()+"\\n").setColor(achievement.getColor());
        hoverText.addText("UHChievement\\n").setItalic();
        hoverText.addText(achievement.getLore());

        texter.tellRaw(text);
        UHCHelper.log(String.format("%s has just earned the achievement [%s]",
            player.getName(), achievement.getName()));
    }


    /* Command handling */


    /**
     * Handle player command
     * @param sender Command issuer (player or console)
     * @param cmd Command name
     * @param args Command arguments
     * @return Success of the command execution
     * @throws CommandParseException If the command couldn't be interpreted properly
     */
    public boolean handleCommand(CommandSender sender, String cmd, String[] args)
            throws CommandParseException {
        // The first argument picks the action; the rest are passed on without it.
        if (args.length < 1) {
            throw new CommandArgumentsAtLeastNumberException("uhchievement", 1, args.length);
        }

        // Get the desired action from the first argument
        String action = args[0].toLowerCase();

        // Rebuild command arguments
        String[] subargs = new String[args.length-1];
        System.arraycopy(args, 1, subargs, 0, subargs.length);

        // Handle the action
        switch (action)
        {
            case "test":
                return handleCommand_AchievementTest(sender, subargs);

            case "list":
                return handleCommand_AchievementList(sender, subargs);

            case "check":
                return handleCommand_AchievementCheck(sender, subargs);
        }

        // Reached only when no case returned.
        throw new CommandUnknownActionException("uhchievement", action);
    }


    /**
     * Handle test achievement command
     * @param sender Command issuer (player or console)
     * @param args Command arguments
     * @return Success of the command execution
     * @throws CommandParseException If the command couldn't be interpreted properly
     */
    private boolean handleCommand_AchievementTest(CommandSender sender, String[] args)
            throws CommandParseException {

        // Be OP
        if (!sender.isOp()) {
            throw new CommandOPOnlyException("uhchievement", "test");
        }

        // And a player
        if (!(sender instanceof Player)) {
            throw new CommandPlayerOnlyException("uhchievement", "test");
        }


        UHCAchievement ach;


        // Any argument count other than one prints the built-in sample achievement.
        if (args.length == 1) {
            ach = getAchievement(args[0]);
            if (ach == null) {
                throw new CommandBadAchievementException("uhchievement", "test", args[0]);
            }
        }
        else {
            ach = new UHCAchievement("test", "Test Achievement #4", "You've just keked!");
            ach.setColor(MinecraftColor.BLUE);
        }

        printAchievement((Player)sender, ach);

        return true;
    }


    /**
     * Handle list achievements command
     * @param sender Command issuer (player or console)
     * @param args Command arguments
     * @return Success of the command execution
     * @throws CommandParseException If the command couldn't be interpreted properly
     */
    private boolean handleCommand_AchievementList(CommandSender sender, String[] args)
            throws CommandParseException {
        // Hashtable order is undefined, so the list order can change between calls.
        String listString = "";
        for (Map.Entry<String, UHCAchievement> entry : achievementList.entrySet()) {
            UHCAchievement ach = entry.getValue();
            listString += ach.getName()+", ";
        }

        if (listString.length() > 0) {
            // Drops the trailing ", " added after the last name.
            listString = listString.substring(0, listString.length()-2);
            UHCHelper.tellSender(sender, "There are "+achievementList.size()+" uhchievements: " + listString);
        }
        else {
            UHCHelper.tellSender(sender, "There are NO uhchievements :(");
        }

        return true;
    }


    /**
     * Handle check achievement command
     * @param sender Command issuer (player or console)
     * @param args Command arguments
     * @return Success of the command execution
     * @throws CommandParseException If the command couldn't be interpreted properly
     */
    private boolean handleCommand_AchievementCheck(CommandSender sender, String[] args)
            throws CommandParseException {

        // Be OP
        if (!sender.isOp()) {
            throw new CommandOPOnlyException("uhchievement", "check");
        }

        // Expect a player name and an achievement code
        if (args.length != 2) {
            throw new CommandArgumentsExactNumberException("uhchievement", "check", 2, args.length);
        }


        // getPlayer gives null for a null player, so one check covers a name that is not online.
        Player player = PluginController.get().getPlayerManager().findPlayer(args[0]);
        UHCPlayer p = PluginController.get().getPlayerManager().getPlayer(player);
        if (player == null || p == null) {
            throw new CommandBadPlayerException("uhchievement", "check", args[0]);
        }

        UHCAchievement ach = getAchievement(args[1]);
        if (ach == null) {
            throw new CommandBadAchievementException("uhchievement", "check", args[1]);
        }


        // First check if the player has the required parent achievement unlocked
        boolean hasParentUnlocked = true;
        String parentCode = ach.getParentCode();
        if (parentCode != null) {
            hasParentUnlocked = p.hasAchievementUnlocked(parentCode);
        }

        // Second, get the player's stat for this achievement
        Integer stat = 0;
        Integer requirement = ach.getRequirement();
        if (requirement != null) {
            stat = p.getAchievementStat(args[1]);
            if (stat == null) stat = 0;
        }

        UHCHelper.tellSender(sender, String.format("Achievement '%s' check: parent [%b], stat [%d]",
                args[1], hasParentUnlocked, stat));

        return true;
    }
}
