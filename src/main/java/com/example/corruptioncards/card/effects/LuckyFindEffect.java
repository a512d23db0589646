/*
 * On the day the lucky card "lucky_find" was drawn, breaking any block tagged as stone has a 3
 * percent chance to add one bonus item at the block centre: raw iron, raw gold, diamond, emerald
 * or lapis, each with equal odds.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class LuckyFindEffect {

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("lucky_find")) return;
        // The tag is tested first, so the roll is only made for stone; a roll of 0.03 or more
        // returns, which leaves 3 chances in 100.
        if (!event.getState().is(Tags.Blocks.STONES) || level.random.nextFloat() >= 0.03f) return;

        // nextInt(5) gives 0 to 4, and 4 falls through to the default, lapis.
        ItemStack find = switch (level.random.nextInt(5)) {
            case 0 -> new ItemStack(Items.RAW_IRON);
            case 1 -> new ItemStack(Items.RAW_GOLD);
            case 2 -> new ItemStack(Items.DIAMOND);
            case 3 -> new ItemStack(Items.EMERALD);
            default -> new ItemStack(Items.LAPIS_LAZULI);
        };
        BlockPos pos = event.getPos();
        event.getDrops().add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, find));
    }
}
