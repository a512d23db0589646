// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    /**
     * Scans every tick with no random interval and no targeting conditions, unlike the game's
     * goal, which only checks now and then.
     */
    @Override
    public boolean canUse() {
        target = null;
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(mob.getAttributeValue(Attributes.FOLLOW_RANGE)))) {
            if (e != mob && e.isAlive() && (!mustSee || mob.hasLineOfSight(e)) && (target == null || mob.distanceToSqr(e) < mob.distanceToSqr(target))) target = e;
        }
        return target != null;
    }

    @Override
    public boolean canContinueToUse() { return mob.getTarget() != null && mob.getTarget().isAlive(); }

    @Override
    public void start() { mob.setTarget(target); }
}
