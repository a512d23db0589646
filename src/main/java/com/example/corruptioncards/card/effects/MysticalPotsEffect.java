/*
 * On the day the lucky card "mystical_pots" was drawn, decorated pots appear near players, and
 * breaking any decorated pot adds a random reward. tick places one pot per player in the level
 * every 1200 game ticks. onBlockDrops rewards any decorated pot, including ones that tick did not
 * place.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class MysticalPotsEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        // Game time is not affected by day-time changes, and 1200 ticks is one minute. This tick
        // has no overworld check, so it runs in any level it is called for.
        if (level.getGameTime() % 1200 != 0) return;
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("mystical_pots")) return;

        for (ServerPlayer player : level.players()) {
            double angle = level.random.nextDouble() * Math.PI * 2;
            // The pot goes on a ring 6 to 16 blocks from the player, in the floored block column,
            // at the motion-blocking heightmap height; setBlock replaces whatever block is at that
            // spot.
            double distance = 6 + level.random.nextDouble() * 10;
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z);
            level.setBlock(pos, Blocks.DECORATED_POT.defaultBlockState(), 3);
        }
    }

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getState().is(Blocks.DECORATED_POT)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("mystical_pots")) return;

        // nextInt(6) gives 0 to 5, each with a one-in-six chance, and 5 falls through to 3
        // experience bottles. The reward is added to the pot's normal drops rather than replacing
        // them.
        ItemStack reward = switch (level.random.nextInt(6)) {
            case 0 -> new ItemStack(Items.EMERALD, 3);
            case 1 -> new ItemStack(Items.IRON_INGOT, 2);
            case 2 -> new ItemStack(Items.GOLD_INGOT, 2);
            case 3 -> new ItemStack(Items.DIAMOND);
            case 4 -> new ItemStack(Items.ARROW, 8);
            default -> new ItemStack(Items.EXPERIENCE_BOTTLE, 3);
        };
        BlockPos pos = event.getPos();
        event.getDrops().add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, reward));
    }
}
