/*
 * Watches crafting and mob deaths and turns four specific cases into achievement triggers by code,
 * leaving the manager to decide whether a trigger unlocks anything.
 */
package net.garravik.uhcforkeks.achievements;

import net.garravik.uhcforkeks.PluginController;
import net.garravik.uhcforkeks.UHCForKeks;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class UHCAchievementWatcher implements Listener {
    /**
     * Registers itself on construction, so creating the manager is enough to start receiving
     * events.
     */
    public UHCAchievementWatcher() {
        Bukkit.getServer().getPluginManager().registerEvents(this, UHCForKeks.get());
    }




    @EventHandler
    public void onItemCrafted(CraftItemEvent event) {
        // The recipe's output amount is passed for torches, so torch progress grows by that many
        // toward the achievement's requirement. Chests trigger with the default value of 1.
        ItemStack result = event.getRecipe().getResult();
        Player player = (Player) event.getWhoClicked();

        if (result.getType().equals(Material.CHEST)) {
            PluginController.get().getAchievementManager().triggerAchievement(player, "craft_chest");
        }
        else if (result.getType().equals(Material.TORCH)) {
            PluginController.get().getAchievementManager().triggerAchievement(
                    player, "craft_torch", result.getAmount());
        }
    }



    /**
     * Each case reads the entity's last damage cause to find who or what dealt the final hit.
     */
    @EventHandler
    public void onMobDeath(EntityDeathEvent event) {
        Entity damagee = event.getEntity();

        if (damagee.getType().equals(EntityType.WITCH)) {
            // Only entity damage can credit anyone; witches killed by fire, falls or similar
            // causes are ignored.
            if (damagee.getLastDamageCause() instanceof EntityDamageByEntityEvent) {
                EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent)damagee.getLastDamageCause();
                Entity damager = damageEvent.getDamager();
                if (damager.getType().equals(EntityType.CREEPER)) {
                    // Credit goes to the player the creeper was targeting, since the creeper
                    // itself dealt the killing blow.
                    Entity damagerTarget = ((Creature) damager).getTarget();
                    // A creeper ignited without a target has nobody to credit
                    if (damagerTarget != null && damagerTarget.getType().equals(EntityType.PLAYER)) {
                        Player player = (Player) damagerTarget;
                        PluginController.get().getAchievementManager().triggerAchievement(player, "kill_witch_creeper");
                    }
                }
            }
        }
        else if (damagee.getType().equals(EntityType.BAT)) {
            if (damagee.getLastDamageCause() instanceof EntityDamageByEntityEvent) {
                EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent)damagee.getLastDamageCause();
                Entity damager = damageEvent.getDamager();
                // Only a direct player hit counts. An arrow's damager is the arrow entity, so shot
                // bats trigger nothing.
                if (damager.getType().equals(EntityType.PLAYER)) {
                    Player player = (Player) damager;
                    PluginController.get().getAchievementManager().triggerAchievement(player, "kill_bat");
                }
            }
        }
    }
}
