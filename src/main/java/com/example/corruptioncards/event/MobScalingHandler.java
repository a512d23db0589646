/*
 * Multiplies the maximum health and attack damage of hostile mobs and the ender dragon when they
 * join a server level while more than one player is online. onEntitySpawn filters the event, and
 * applyScaling changes each entity's base attribute values once, then marks the entity with a flag
 * in its persistent data.
 */
package com.example.corruptioncards.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class MobScalingHandler {
    @SubscribeEvent
    public static void onEntitySpawn(EntityJoinLevelEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) {

            int playerCount = level.getServer().getPlayerCount();
            // With one player or none online, the entity keeps its vanilla values.
            if (playerCount <= 1) return;

            if (event.getEntity() instanceof Monster mob) {
                applyScaling(mob, playerCount);

            } else if (event.getEntity() instanceof EnderDragon dragon) {
                // The dragon has its own branch because it does not pass the Monster check.
                applyScaling(dragon, playerCount);
            }
        }
    }

    private static void applyScaling(LivingEntity entity, int playerCount) {
        CompoundTag persistentData = entity.getPersistentData();

        // The flag stops a second multiplication when the same entity joins a level again, for
        // example after being reloaded.
        if (persistentData.getBoolean("MultiplayerScaled")) return;

        double extraPlayers = playerCount - 1;
        // Health grows 35% and damage 20% for each extra player. With 3 players, a base health of
        // 20 becomes 20 × 1.7 = 34, and a base damage of 3 becomes 3 × 1.4 = 4.2.
        double healthMultiplier = 1.0 + (extraPlayers * 0.35);
        double damageMultiplier = 1.0 + (extraPlayers * 0.20);

        AttributeInstance healthAttr = entity.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            double newMaxHealth = healthAttr.getBaseValue() * healthMultiplier;
            healthAttr.setBaseValue(newMaxHealth);
            // Current health is raised to the new maximum, so the mob spawns at full health.
            entity.setHealth((float) newMaxHealth);
        }

        AttributeInstance attackAttr = entity.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackAttr != null) {
            attackAttr.setBaseValue(attackAttr.getBaseValue() * damageMultiplier);
        }

        persistentData.putBoolean("MultiplayerScaled", true);
    }
}
