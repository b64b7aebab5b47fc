// Stand-in for the Bukkit API (not Bukkit itself, see README): only the members UHCForKeks uses.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity {
    EntityType getType();
    EntityDamageEvent getLastDamageCause();
    Location getLocation();
}
