package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class InfallibleAimEffect {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only arrows that already have a skeleton owner when they join the level are redirected.
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.getOwner() instanceof AbstractSkeleton skeleton)) return;
        LivingEntity target = skeleton.getTarget();
        if (target == null || !target.isAlive()) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("infallible_aim")) return;

        // Without gravity the arrow keeps the straight line set below.
        arrow.setNoGravity(true);
        double speed = arrow.getDeltaMovement().length();
        // Direction points at the target's eyes, and the speed is kept: an arrow moving at 1.6
        // still moves at 1.6.
        arrow.setDeltaMovement(target.getEyePosition().subtract(arrow.position()).normalize().scale(speed));
    }
}
