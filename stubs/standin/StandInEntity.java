// Stand-in for a Minecraft (Bukkit) server, not a real one (see README): a mob, with the damage that last hit it and the entity it targets.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent;

public class StandInEntity implements Creature {
    private final EntityType type;
    private final EntityDamageEvent lastDamageCause;
    private final LivingEntity target;

    public StandInEntity(EntityType type, EntityDamageEvent lastDamageCause, LivingEntity target) {
        this.type = type;
        this.lastDamageCause = lastDamageCause;
        this.target = target;
    }

    public EntityType getType() { return type; }
    public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    public LivingEntity getTarget() { return target; }
    /**
     * Always null here, though a Bukkit entity always has a location.
     */
    public Location getLocation() { return null; }
}
