/*
 * On the day the lucky card "reinforced_plating" was drawn, every incoming damage to a player is
 * cut by a quarter.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class ReinforcedPlatingEffect {

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || !(player.level() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() == level.getDayTime() / 24000L && data.getActiveLuckyCards().contains("reinforced_plating")) {
            // Scales the amount as it stands when this handler runs, so 8 damage becomes 6, and
            // later handlers can still change it.
            event.setAmount(event.getAmount() * 0.75f);
        }
    }
}
