/*
 * While the combo lucky card is active today, a player's repeated hits on the same target raise a
 * combo count kept in the player's persistent data, and damage grows 20% per step. Any entity hit
 * by a player counts.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class ComboEffect {

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof Player player) || !(player.level() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("combo")) return;

        CompoundTag tag = player.getPersistentData();
        String target = event.getEntity().getUUID().toString();
        long now = level.getGameTime();
        int combo = 0;
        // The chain holds when the target matches and the last hit was at most 40 game ticks ago;
        // otherwise it restarts at 0. It is capped at 5, so the third quick hit has combo 2 and
        // deals 1.4 times, rising to 2.0 times at five.
        if (target.equals(tag.getString("ComboTarget")) && now - tag.getLong("ComboLastHit") <= 40) {
            combo = Math.min(5, tag.getInt("Combo") + 1);
        }
        tag.putInt("Combo", combo);
        tag.putString("ComboTarget", target);
        tag.putLong("ComboLastHit", now);
        event.setAmount(event.getAmount() * (1.0f + 0.2f * combo));
    }
}
