// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.level.Level;

public abstract class AbstractPiglin extends Monster {
    private int timeInOverworld;

    protected AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) { super(type, level); }

    /**
     * Any dimension but the Nether counts; the game checks piglin-safe dimension types, immunity
     * and no-AI.
     */
    public boolean isConverting() { return level().dimension() != Level.NETHER; }

    @Override
    public void aiStep() {
        super.aiStep();
        timeInOverworld = isConverting() ? timeInOverworld + 1 : 0;
        if (timeInOverworld > 300) {
            ZombifiedPiglin zombified = EntityType.ZOMBIFIED_PIGLIN.create(level);
            zombified.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
            level.addFreshEntity(zombified);
            discard();
        }
    }
}
