/*
 * When the permanent card "flesh_eater" is active, a zombie that damages a player heals by the
 * incoming damage amount, and the player gets a short Hunger effect. The handler returns early
 * unless the victim is a player on the server, the attacker is a zombie and the card is active.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class FleshEaterEffect {

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        if (!(event.getSource().getEntity() instanceof Zombie zombie)) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("flesh_eater")) return;

        // The heal uses the amount as it stands when this handler runs, so scaling done later by
        // other handlers does not change it.
        zombie.heal(event.getAmount());
        // 100 ticks is five seconds; amplifier 0 is Hunger I, with ambient off and particles
        // visible.
        player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 100, 0, false, true));
    }
}
