/*
 * On the day the lucky card "lapis_enchanting" was drawn, breaking lapis ore or deepslate lapis
 * ore doubles every lapis drop and awards 5 to 10 experience at the block centre.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class LapisEnchantingEffect {

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!event.getState().is(Blocks.LAPIS_ORE) && !event.getState().is(Blocks.DEEPSLATE_LAPIS_ORE)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("lapis_enchanting")) return;

        // A copy per lapis drop doubles it without overfilling one stack.
        List<ItemEntity> copies = new ArrayList<>();
        // Copies go into a separate list and are added after the loop, because adding to the drop
        // list while iterating over it would break the iteration.
        for (ItemEntity drop : event.getDrops()) {
            if (drop.getItem().is(Items.LAPIS_LAZULI)) {
                copies.add(new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
            }
        }
        event.getDrops().addAll(copies);
        // Experience is awarded even when no lapis dropped; nextInt(6) gives 0 to 5, so the award
        // is 5 to 10 points.
        ExperienceOrb.award(level, event.getPos().getCenter(), 5 + level.random.nextInt(6));
    }
}
