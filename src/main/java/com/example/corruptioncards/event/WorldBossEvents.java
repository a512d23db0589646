/*
 * Tracks the boss bars of world bosses, keyed by entity UUID, in a static map that
 * WorldBossesEffect fills. A death removes the bar at once. Each server tick drops bars whose UUID
 * no level holds, then updates every surviving IsWorldBoss mob's bar. Each bar's progress follows
 * the mob's health, and the bar is shown only to players in the same level within 64 blocks.
 */
package com.example.corruptioncards.event;

import com.example.corruptioncards.CorruptionCardsMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID)
public class WorldBossEvents {
    public static final Map<UUID, ServerBossEvent> ACTIVE_BOSS_BARS = new HashMap<>();

    // Lowest priority, so a death another handler cancels keeps its bar
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBossDeath(LivingDeathEvent event) {
        // remove returns null for entities without a bar, so every other death does nothing here.
        ServerBossEvent bossEvent = ACTIVE_BOSS_BARS.remove(event.getEntity().getUUID());
        if (bossEvent != null) {
            bossEvent.removeAllPlayers();
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // A bar whose boss is in no level any more (despawned, discarded) is taken off the players and dropped
        ACTIVE_BOSS_BARS.entrySet().removeIf(entry -> {
            for (ServerLevel level : server.getAllLevels()) {
                if (level.getEntity(entry.getKey()) != null) return false;
            }
            entry.getValue().removeAllPlayers();
            return true;
        });
        for (ServerLevel level : server.getAllLevels()) {
            // Bars whose boss lives in another level get null here and are skipped until that
            // level's pass.
            ACTIVE_BOSS_BARS.forEach((uuid, bossEvent) -> {
                // Symphony bosses update their own bars
                if (level.getEntity(uuid) instanceof Mob mob && mob.getPersistentData().getBoolean("IsWorldBoss")) {
                    // For example, 150 health out of 200 gives a progress of 0.75.
                    bossEvent.setProgress(mob.getHealth() / mob.getMaxHealth());
                    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                        // 4096 is 64 squared
                        if (player.level() == level && player.distanceToSqr(mob) <= 4096.0) {
                            bossEvent.addPlayer(player);
                        } else {
                            // Players who leave the range or the level are removed each tick, so
                            // the bar disappears for them.
                            bossEvent.removePlayer(player);
                        }
                    }
                }
            });
        }
    }
}
