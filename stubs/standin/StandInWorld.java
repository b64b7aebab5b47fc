// Stand-in for a Minecraft (Bukkit) server, not a real one (see README): a flat world that keeps what is set on it.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;

public class StandInWorld implements World, WorldBorder {
    /** The highest block is at this height everywhere. */
    public static final int GROUND = 64;

    public final String name;
    public int spawnX;
    public int spawnY = GROUND;
    public int spawnZ;
    public boolean pvp = true;
    public final Map<String, String> gameRules = new HashMap<String, String>();
    public long time;
    public Difficulty difficulty;
    public double borderCenterX;
    public double borderCenterZ;
    public double borderSize = 60000000;
    /** The size and seconds of the last setSize(size, seconds): the border moves toward it. */
    public double borderTargetSize = borderSize;
    public long borderSeconds;

    public StandInWorld(String name) { this.name = name; }

    public WorldBorder getWorldBorder() { return this; }

    public boolean setSpawnLocation(int x, int y, int z) {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
        return true;
    }

    /** A copy, as a server gives it. */
    public Location getSpawnLocation() { return new Location(this, spawnX, spawnY, spawnZ); }

    /**
     * Fixed at GROUND here; Bukkit reads the world's actual blocks.
     */
    public int getHighestBlockYAt(int x, int z) { return GROUND; }
    public int getHighestBlockYAt(Location location) { return GROUND; }
    public void setPVP(boolean pvp) { this.pvp = pvp; }

    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        return true;
    }

    public void setTime(long time) { this.time = time; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    public void setCenter(double x, double z) {
        borderCenterX = x;
        borderCenterZ = z;
    }

    public void setSize(double newSize) { setSize(newSize, 0); borderSize = newSize; }

    /**
     * Only records the target; Bukkit grows or shrinks the border over time.
     */
    public void setSize(double newSize, long seconds) {
        borderTargetSize = newSize;
        borderSeconds = seconds;
    }
}
