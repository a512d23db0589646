/*
 * When a player kills a Monster while the permanent card "vengeance" is held, every other Monster
 * near the body turns on that player and gains Strength for 10 seconds (200 ticks).
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class VengeanceEffect {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Monster dead)) return;
        if (!(dead.level() instanceof ServerLevel level)) return;
        // getEntity is the damage source's responsible entity rather than the direct one, so a
        // shooter still counts when a projectile lands the kill.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("vengeance")) return;

        // inflate(16.0) grows the dead monster's box by 16 blocks on every side. The filter leaves
        // out the dead monster itself.
        for (Monster monster : level.getEntitiesOfClass(Monster.class, dead.getBoundingBox().inflate(16.0), m -> m != dead)) {
            monster.setTarget(player);
            // Amplifier 0 is Strength I.
            monster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 0, false, true));
        }
    }
}
