/*
 * Makes idle Endermen pick a target while the permanent card "watchers" is held. Once every 20 of
 * its own ticks, an Enderman with no target aims at the nearest player within 24 blocks.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class WatchersEffect {

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof EnderMan enderman)) return;
        if (!(enderman.level() instanceof ServerLevel level)) return;
        // Using the entity's own tickCount spreads the checks out across different Endermen.
        // Skipping any Enderman that already has a target keeps its current target.
        if (enderman.tickCount % 20 != 0 || enderman.getTarget() != null) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("watchers")) return;

        // true: creative and spectator players are left out.
        Player player = level.getNearestPlayer(enderman.getX(), enderman.getY(), enderman.getZ(), 24.0, true);
        // When no eligible player is in range, the Enderman stays without a target.
        if (player != null) enderman.setTarget(player);
    }
}
