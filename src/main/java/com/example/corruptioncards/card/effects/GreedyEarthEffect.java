/*
 * While the permanent card "greedy_earth" is active, an ore broken by a player loses all of its
 * drops one time in four, and that player is told.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class GreedyEarthEffect {

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getBreaker() instanceof Player player)) return;
        if (!event.getState().is(Tags.Blocks.ORES)) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("greedy_earth")) return;
        // nextFloat is uniform in [0, 1), so a value below 0.25 gives the 25 percent chance, and
        // clearing the list removes every drop of this block.
        if (level.random.nextFloat() < 0.25f) {
            event.getDrops().clear();
            player.sendSystemMessage(Component.literal("§6The earth keeps its treasure."));
        }
    }
}
