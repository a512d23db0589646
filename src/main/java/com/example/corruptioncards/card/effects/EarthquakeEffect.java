/*
 * While the earthquake permanent card is active, alternates quiet cooldowns with 200-tick quakes
 * in the overworld. During a quake, every 10 ticks each player is slowed, sent a screen-shake
 * packet and has one unsupported block near them turned into a falling block. Duration and
 * cooldown live in the shared catastrophe manager, and the data is marked dirty every tick.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.network.EarthquakeShakePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public class EarthquakeEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains("earthquake")) return;
        CatastropheManager cm = data.getCatastropheManager();
        int duration = cm.getEarthquakeDuration();
        if (duration > 0) {
            cm.setEarthquakeDuration(duration - 1);
            // Durations 200, 190 and so on down to 10 pass, so one quake shakes 20 times.
            if (duration % 10 == 0) shake(level);
            // The last tick sets the next pause to 6000 to 35999 ticks, which the cooldown branch
            // then counts down.
            if (duration == 1) {
                cm.setEarthquakeCooldown(6000 + level.random.nextInt(30000));
                for (ServerPlayer player : level.players()) {
                    player.sendSystemMessage(Component.literal("§aThe ground settles."));
                }
            }
        } else if (cm.getEarthquakeCooldown() > 0) {
            cm.setEarthquakeCooldown(cm.getEarthquakeCooldown() - 1);
        } else {
            // Reached when both counters are 0; the next tick shakes at 200 and starts the
            // countdown.
            cm.setEarthquakeDuration(200);
            level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4The earth trembles!"), false);
        }
        data.setDirty();
    }

    private static void shake(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 0, false, true));
            PacketDistributor.sendToPlayer(player, new EarthquakeShakePacket(2.0f));

            // One loose block (air below, not unbreakable) within 8 blocks falls.
            List<BlockPos> loose = new ArrayList<>();
            BlockPos center = player.blockPosition();
            // A 17 by 17 by 17 cube, so 4913 positions are checked per player on each shake.
            for (int dx = -8; dx <= 8; dx++) {
                for (int dy = -8; dy <= 8; dy++) {
                    for (int dz = -8; dz <= 8; dz++) {
                        BlockPos pos = center.offset(dx, dy, dz);
                        BlockState state = level.getBlockState(pos);
                        // Blocks with destroy speed -1, such as bedrock, are skipped.
                        if (!state.isAir() && level.getBlockState(pos.below()).isAir() && state.getDestroySpeed(level, pos) >= 0) {
                            loose.add(pos);
                        }
                    }
                }
            }
            if (!loose.isEmpty()) {
                BlockPos pos = loose.get(level.random.nextInt(loose.size()));
                FallingBlockEntity.fall(level, pos, level.getBlockState(pos));
            }
        }
    }
}
