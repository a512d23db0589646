/*
 * On each overworld call while the permanent card "unknown" is held, this counts down a cooldown
 * kept in CatastropheManager. When the cooldown reaches zero and players are present, it stores a
 * random pitch as the hidden mystery shift. It then gives every player Darkness and plays a cave
 * sound behind each of them at that pitch. Finally it restarts the cooldown.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

public class UnknownEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains("unknown")) return;
        CatastropheManager cm = data.getCatastropheManager();
        // With no players online the cooldown stays at zero, so the event fires as soon as someone
        // is present.
        if (cm.getUnknownCooldown() > 0) {
            cm.setUnknownCooldown(cm.getUnknownCooldown() - 1);
        } else if (!level.players().isEmpty()) {
            // nextFloat is in [0, 1), so the shift is in [0.5, 1.0). For example, 0.4 gives a
            // pitch of 0.7.
            float shift = 0.5f + level.random.nextFloat() * 0.5f;
            cm.setHiddenMysteryShift(shift);
            for (ServerPlayer player : level.players()) {
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200, 0, false, true));
                // 8 blocks opposite to where the player faces.
                double yaw = Math.toRadians(player.getYRot());
                // For example, yaw 0 leaves x unchanged and puts the sound at z - 8.
                double x = player.getX() + Math.sin(yaw) * 8.0;
                double z = player.getZ() - Math.cos(yaw) * 8.0;
                level.playSeededSound(null, x, player.getY(), z, SoundEvents.AMBIENT_CAVE.value(), SoundSource.AMBIENT, 1.0f, shift, level.random.nextLong());
            }
            // nextInt(24000) gives 0 to 23999, so the next event is 24000 to 47999 ticks away.
            cm.setUnknownCooldown(24000 + level.random.nextInt(24000));
        }
        // The data is marked dirty on every pass so that the changing countdown is saved.
        data.setDirty();
    }
}
