/*
 * On each server tick for each player, raises base attack speed to 1024 while the
 * back_to_the_old_days lucky card is active today, and puts it back to 4.0 afterwards.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class BackToTheOldDaysEffect {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        AttributeInstance attackSpeed = event.getEntity().getAttribute(Attributes.ATTACK_SPEED);
        if (attackSpeed == null) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() == level.getDayTime() / 24000L && data.getActiveLuckyCards().contains("back_to_the_old_days")) {
            // At 1024 the attack cooldown refills almost at once, so swings land at full strength.
            attackSpeed.setBaseValue(1024.0);
        } else if (attackSpeed.getBaseValue() == 1024.0) {
            attackSpeed.setBaseValue(4.0);
        }
    }
}
