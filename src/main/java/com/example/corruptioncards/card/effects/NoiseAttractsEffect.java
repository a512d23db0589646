/*
 * While the noise_attracts card is active, makes monsters react to noisy player actions.
 * Explosions, and using bells, doors, trapdoors, chests, barrels or gates, send nearby monsters
 * walking toward the source. Breaking a block hands the breaker to idle monsters as a target.
 * Sneaking suppresses the player-caused triggers and cuts how far the player can be noticed.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class NoiseAttractsEffect {

    /**
     * Reads the active card set afresh on every event, so each handler checks the card at the
     * moment it fires.
     */
    private static boolean isCardActive(ServerLevel level) {
        WorldCardData data = WorldCardData.get(level);
        return data.getActivePermanentCards().contains("noise_attracts");
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!isCardActive(level)) return;

        Vec3 pos = event.getExplosion().center();
        // The search box spans 32 blocks horizontally and 16 vertically each way from the blast
        // centre, 64 by 32 by 64 in all.
        AABB searchBox = new AABB(pos.x - 32, pos.y - 16, pos.z - 32, pos.x + 32, pos.y + 16, pos.z + 32);

        // Send every monster in range toward the blast
        for (Monster monster : level.getEntitiesOfClass(Monster.class, searchBox)) {
            // moveTo only starts pathing toward the blast at 1.35 times normal speed; it sets no
            // attack target.
            monster.getNavigation().moveTo(pos.x, pos.y, pos.z, 1.35D);
        }
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.isClientSide()) return;
        if (!isCardActive(level)) return;

        Player player = event.getEntity();
        // A sneaking player makes no noise, so the interaction is ignored.
        if (player.isShiftKeyDown()) return;

        BlockState state = level.getBlockState(event.getPos());
        BlockPos pos = event.getPos();
        boolean isLoudAction = false;
        double radius = 16.0;

        // Bells reach 24 blocks from the clicked block, and the listed doors and containers reach
        // 12; any other block makes no noise. A bell, for example, searches a box 49 blocks wide.
        if (state.is(Blocks.BELL)) {
            isLoudAction = true;
            radius = 24.0;
        } else if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TrapDoorBlock ||
                state.getBlock() instanceof ChestBlock || state.getBlock() instanceof TrappedChestBlock ||
                state.getBlock() instanceof BarrelBlock || state.getBlock() instanceof FenceGateBlock) {
            isLoudAction = true;
            radius = 12.0;
        }

        if (isLoudAction) {
            AABB searchBox = new AABB(pos).inflate(radius);

            for (Monster monster : level.getEntitiesOfClass(Monster.class, searchBox)) {
                monster.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.25D);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.isClientSide()) return;
        if (!isCardActive(level)) return;

        Player player = event.getPlayer();
        if (player.isShiftKeyDown()) return;

        BlockPos pos = event.getPos();
        double radius = 12.0;

        AABB searchBox = new AABB(pos).inflate(radius);
        for (Monster monster : level.getEntitiesOfClass(Monster.class, searchBox)) {
            // Only monsters with no current target are given the breaker, so one already chasing
            // something keeps it.
            if (monster.getTarget() == null) {
                monster.setTarget(player);
            }
        }
    }

    @SubscribeEvent
    public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        if (!isCardActive(level)) return;

        if (player.isShiftKeyDown()) {
            // Multiplies the sneaking player's visibility by 0.15, so monsters must be much closer
            // to notice them.
            event.modifyVisibility(0.15D);
        }
    }

}
