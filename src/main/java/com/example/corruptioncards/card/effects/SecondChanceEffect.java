/*
 * On the day the lucky card "second_chance" was drawn, each player survives one death that day.
 * The death is cancelled, health is set to 10, and regeneration and absorption are given while the
 * totem sound plays. The day of use is stored in the player's persistent data under a mod
 * compound, so the chance is used up until the next day.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class SecondChanceEffect {

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        WorldCardData data = WorldCardData.get(level);
        // The day index is day time divided by 24000 ticks, the same rule used for the card day.
        long day = level.getDayTime() / 24000L;
        if (data.getLastCardDay() != day || !data.getActiveLuckyCards().contains("second_chance")) return;

        // getCompound hands back a detached empty tag when the key is missing, so it is put back.
        CompoundTag modData = player.getPersistentData().getCompound("CorruptionCards");
        // A stored day equal to today means the chance is spent; an earlier stored day is
        // overwritten, so the chance renews each day.
        if (modData.contains("SecondChanceDay") && modData.getLong("SecondChanceDay") == day) return;
        modData.putLong("SecondChanceDay", day);
        player.getPersistentData().put("CorruptionCards", modData);

        // Health 10 is five hearts. Regeneration has amplifier 1 (level II) for 100 ticks, and
        // absorption has amplifier 0 for 200 ticks.
        event.setCanceled(true);
        player.setHealth(10.0f);
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, 0, false, true));
        // A null player argument sends the sound to every nearby player, including this one.
        level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.sendSystemMessage(Component.literal("§6Your second chance has been spent."));
    }
}
