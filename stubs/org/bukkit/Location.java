// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit;

/**
 * Unlike Bukkit's Location, which overrides equals, two with the same coordinates are not equal
 * here.
 */
public class Location {
    private World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
}
