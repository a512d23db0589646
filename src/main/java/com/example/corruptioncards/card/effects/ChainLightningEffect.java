/*
 * When a player's attack hits a monster while the chain_lightning lucky card is active today, a
 * 20% roll strikes the victim with visual lightning. It then arcs to up to three other living
 * monsters within 6 blocks, each taking 4 extra lightning damage.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class ChainLightningEffect {

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Monster victim) || !(event.getSource().getEntity() instanceof Player)) return;
        if (!(victim.level() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("chain_lightning")) return;
        // nextFloat is in [0,1), so values below 0.20 pass, a one-in-five chance.
        if (level.random.nextFloat() >= 0.20f) return;

        // The victim only gets the visual bolt; its damage is the player's own hit.
        strike(level, victim);
        int chained = 0;
        // The box reaches 6 blocks on each axis, and the squared distance check trims its corners
        // to a 6-block sphere (36 is 6 squared).
        for (Monster other : level.getEntitiesOfClass(Monster.class, victim.getBoundingBox().inflate(6.0))) {
            if (chained >= 3) break;
            if (other == victim || !other.isAlive() || other.distanceToSqr(victim) > 36.0) continue;
            strike(level, other);
            // The lightning source has no entity, so this hurt does not chain again.
            other.hurt(level.damageSources().lightningBolt(), 4.0f);
            chained++;
        }
    }

    private static void strike(ServerLevel level, Monster target) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt == null) return;
        bolt.setPos(target.getX(), target.getY(), target.getZ());
        // A visual-only bolt does no damage and starts no fire, so only the explicit hurt deals
        // damage.
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);
    }
}
