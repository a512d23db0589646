/*
 * Gives every player in the level Jump Boost III and cancels players' fall damage, but only while
 * the lucky card "super_jump" is active and the stored card day matches the current day. tick does
 * the boost and onIncomingDamage does the cancel. Both read the same WorldCardData day check, so
 * the two halves switch on and off together.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class SuperJumpEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        // The boost runs once every 20 ticks. Its 60-tick duration covers three of those
        // intervals, so the effect never runs out between refreshes.
        if (level.getGameTime() % 20 != 0) return;
        // The current day index is dayTime / 24000. For example, a dayTime of 30000 gives day 1,
        // so a card whose stored day is 0 no longer applies.
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("super_jump")) return;
        for (ServerPlayer player : level.players()) {
            // Amplifier 2 is the third level of Jump Boost.
            player.addEffect(new MobEffectInstance(MobEffects.JUMP, 60, 2, false, true));
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || !event.getSource().is(DamageTypes.FALL)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() == level.getDayTime() / 24000L && data.getActiveLuckyCards().contains("super_jump")) {
            event.setCanceled(true);
        }
    }
}
