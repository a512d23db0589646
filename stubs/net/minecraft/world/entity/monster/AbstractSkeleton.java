// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }

    public void performRangedAttack(LivingEntity target, float velocity) {
        Arrow arrow = EntityType.ARROW.create(level);
        arrow.setOwner(this);
        arrow.setPos(getX(), getEyeY() - 0.1, getZ());
        // Ignores velocity; aims straight at the eyes with no arc or spread.
        arrow.setDeltaMovement(target.getEyePosition().subtract(arrow.position()).normalize().scale(1.6));
        level.addFreshEntity(arrow);
    }
}
