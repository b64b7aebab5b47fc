// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit;

public interface World {
    WorldBorder getWorldBorder();
    boolean setSpawnLocation(int x, int y, int z);
    Location getSpawnLocation();
    int getHighestBlockYAt(int x, int z);
    int getHighestBlockYAt(Location location);
    void setPVP(boolean pvp);
    boolean setGameRuleValue(String rule, String value);
    void setTime(long time);
    void setDifficulty(Difficulty difficulty);
}
