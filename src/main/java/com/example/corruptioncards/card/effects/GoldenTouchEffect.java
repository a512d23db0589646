/*
 * On the day the lucky card "golden_touch" was drawn, raw iron, raw gold and raw copper in block
 * drops are swapped for the matching ingots, and the stack count is kept.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class GoldenTouchEffect {

    // After Lucky Find's handler, so the raw ore it adds is smelted too
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        // Lucky cards count only while the stored card day equals the current day, computed as day
        // time divided by 24000 ticks; for example, day time 50000 gives day 2.
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("golden_touch")) return;

        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            // setItem swaps the stack on the same drop entity, so 3 raw iron becomes 3 iron ingots
            // at the same spot.
            if (stack.is(Items.RAW_IRON)) drop.setItem(new ItemStack(Items.IRON_INGOT, stack.getCount()));
            else if (stack.is(Items.RAW_GOLD)) drop.setItem(new ItemStack(Items.GOLD_INGOT, stack.getCount()));
            else if (stack.is(Items.RAW_COPPER)) drop.setItem(new ItemStack(Items.COPPER_INGOT, stack.getCount()));
        }
    }
}
