/*
 * On the day the lucky card "monster_chaos" was drawn, a monster about to target a player has a 30
 * percent chance to target the nearest other live monster within 12 blocks instead.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public class MonsterChaosEffect {

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Monster monster) || !(event.getNewAboutToBeSetTarget() instanceof Player)) return;
        if (!(monster.level() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("monster_chaos")) return;
        if (level.random.nextFloat() >= 0.30f) return;

        Monster nearest = null;
        // The box inflated by 12 reaches farther than 12 blocks at its corners, so the
        // squared-distance test against 144 (12 squared) trims it to a sphere, and the monster
        // itself is skipped.
        for (Monster other : level.getEntitiesOfClass(Monster.class, monster.getBoundingBox().inflate(12.0))) {
            if (other == monster || !other.isAlive() || other.distanceToSqr(monster) > 144.0) continue;
            if (nearest == null || other.distanceToSqr(monster) < nearest.distanceToSqr(monster)) nearest = other;
        }
        // If no other monster qualifies, the player stays the target.
        if (nearest != null) event.setNewAboutToBeSetTarget(nearest);
    }
}
