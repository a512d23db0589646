/*
 * While the permanent card "reality_crack" is active, any incoming damage to an overworld player
 * has a 10 percent chance to teleport them to a random nearby column and give five seconds of
 * Nausea; the damage itself is left unchanged.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class RealityCrackEffect {

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        if (level.dimension() != Level.OVERWORLD) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("reality_crack")) return;
        if (level.random.nextFloat() >= 0.10f) return;

        // nextInt(17) - 8 gives -8 to 8, so the target lies in a 17 by 17 area around the player's
        // block; for example, x 100.7 floors to 100 and can land anywhere from 92 to 108.
        int x = (int) Math.floor(player.getX()) + level.random.nextInt(17) - 8;
        int z = (int) Math.floor(player.getZ()) + level.random.nextInt(17) - 8;
        // The y is the world-surface height of that column, so the player ends up on top even if
        // they were underground.
        player.teleportTo(x + 0.5, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z + 0.5);
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0, false, true));
        player.sendSystemMessage(Component.literal("§5Reality cracks around you."));
    }
}
