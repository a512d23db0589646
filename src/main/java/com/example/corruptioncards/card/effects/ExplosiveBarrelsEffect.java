/*
 * While the explosive_barrels permanent card is active, the overworld tick places an explosive
 * barrel near a random player every 2000 to 5999 ticks, and breaking or right-clicking such a
 * barrel blows it up. When the card is not active, barrels are plain blocks and both handlers
 * leave them alone.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.block.ModBlocks;
import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ExplosiveBarrelsEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains("explosive_barrels")) return;
        CatastropheManager cm = data.getCatastropheManager();
        if (cm.getExplosiveBarrelCooldown() > 0) {
            cm.setExplosiveBarrelCooldown(cm.getExplosiveBarrelCooldown() - 1);
        } else if (!level.players().isEmpty()) {
            ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
            double angle = level.random.nextDouble() * 2.0 * Math.PI;
            // 8 to 24 blocks away, at a uniform angle.
            double distance = 8.0 + level.random.nextDouble() * 16.0;
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
            // WORLD_SURFACE height is the first position above the topmost non-air block, so the
            // barrel sits on whatever is there, leaves or water included.
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z);
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(pos, ModBlocks.EXPLOSIVE_BARREL.get().defaultBlockState(), 3);
            cm.setExplosiveBarrelCooldown(2000 + level.random.nextInt(4000));
        }
        // Marked dirty every tick the card is active, even while only the cooldown moves.
        data.setDirty();
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The break event is not cancelled; detonate clears the block first and then explodes.
        if (event.getLevel() instanceof ServerLevel level) detonate(level, event.getPos());
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel() instanceof ServerLevel level) detonate(level, event.getPos());
    }

    private static void detonate(ServerLevel level, BlockPos pos) {
        if (!level.getBlockState(pos).is(ModBlocks.EXPLOSIVE_BARREL.get())) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("explosive_barrels")) return;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        // Power 3 with BLOCK interaction breaks terrain and sets no fire; the blast is centred on
        // the block's middle.
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3.0f, false, Level.ExplosionInteraction.BLOCK);
    }
}
