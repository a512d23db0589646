/*
 * Runs a timed overworld infestation while the permanent card "infestation" is active, with a
 * 2400-call active phase and a random cooldown between phases. During the active phase, every 40th
 * call places one cobweb in a random air block near each player in this level, and sometimes
 * spawns a cave spider a few blocks away. The timers live in the CatastropheManager, and the data
 * is marked dirty on every call.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class InfestationEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains("infestation")) return;
        CatastropheManager cm = data.getCatastropheManager();
        int duration = cm.getInfestationDuration();
        if (duration > 0) {
            cm.setInfestationDuration(duration - 1);
            if (duration % 40 == 0) infest(level);
            // The infest check fires at 2400, 2360, ..., 40; since 2400 is a multiple of 40, the
            // first active call already infests. At duration 1 the phase ends and the cooldown
            // becomes 12000 to 35999 calls.
            if (duration == 1) cm.setInfestationCooldown(12000 + level.random.nextInt(24000));
        } else if (cm.getInfestationCooldown() > 0) {
            cm.setInfestationCooldown(cm.getInfestationCooldown() - 1);
        } else {
            cm.setInfestationDuration(2400);
            level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§2Something crawls in the walls..."), false);
        }
        data.setDirty();
    }

    private static void infest(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            // Scans the 9 by 9 by 9 cube around the player's block (729 positions), collects the
            // air blocks and picks one at random.
            List<BlockPos> air = new ArrayList<>();
            BlockPos center = player.blockPosition();
            for (int dx = -4; dx <= 4; dx++) {
                for (int dy = -4; dy <= 4; dy++) {
                    for (int dz = -4; dz <= 4; dz++) {
                        if (level.getBlockState(center.offset(dx, dy, dz)).isAir()) air.add(center.offset(dx, dy, dz));
                    }
                }
            }
            // Flag 3 both updates neighbours and sends the change to clients.
            if (!air.isEmpty()) level.setBlock(air.get(level.random.nextInt(air.size())), Blocks.COBWEB.defaultBlockState(), 3);

            // Each player has a 25 percent chance of a spider on a circle 4 to 8 blocks away at
            // foot height; the spider is added only if that block is air and is otherwise never
            // spawned.
            if (level.random.nextFloat() < 0.25f) {
                CaveSpider spider = EntityType.CAVE_SPIDER.create(level);
                if (spider != null) {
                    double angle = level.random.nextDouble() * 2.0 * Math.PI;
                    double distance = 4.0 + level.random.nextDouble() * 4.0;
                    spider.setPos(player.getX() + Math.cos(angle) * distance, player.getY(), player.getZ() + Math.sin(angle) * distance);
                    if (level.getBlockState(spider.blockPosition()).isAir()) level.addFreshEntity(spider);
                }
            }
        }
    }
}
