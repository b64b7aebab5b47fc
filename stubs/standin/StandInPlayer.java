// Stand-in for a Minecraft (Bukkit) server, not a real one (see README): an online player.
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Achievement;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    public final String name;
    public boolean op;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Location location;
    public final List<ItemStack> inventory = new ArrayList<ItemStack>();
    public final Set<Achievement> achievements = EnumSet.allOf(Achievement.class);
    /** Every message sent to the player, in order. */
    public final List<String> messages = new ArrayList<String>();

    public StandInPlayer(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public boolean isOp() { return op; }
    public EntityType getType() { return EntityType.PLAYER; }
    /**
     * This is always null here, even after the player is hurt, while Bukkit gives the damage event
     * that last hit the player, or null when there was none.
     */
    public EntityDamageEvent getLastDamageCause() { return null; }
    public Location getLocation() { return location; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public void removeAchievement(Achievement achievement) { achievements.remove(achievement); }

    public PlayerInventory getInventory() {
        return new PlayerInventory() {
            public void clear() { inventory.clear(); }
        };
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }
}
