/*
 * While the clean_world lucky card is active today, explosions break no blocks because their list
 * of affected blocks is emptied before it is applied; entities are still hit.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class CleanWorldEffect {

    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() == level.getDayTime() / 24000L && data.getActiveLuckyCards().contains("clean_world")) {
            event.getAffectedBlocks().clear();
        }
    }
}
