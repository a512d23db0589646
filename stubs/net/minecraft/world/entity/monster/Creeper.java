// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final EntityDataAccessor<Boolean> DATA_IS_POWERED = new EntityDataAccessor<>();
    /**
     * Plain field, not synced entity data as in the game.
     */
    private boolean ignited;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        entityData.set(DATA_IS_POWERED, false);
    }

    public boolean isPowered() { return entityData.get(DATA_IS_POWERED); }

    public boolean isIgnited() { return ignited; }

    public void ignite() { ignited = true; }
}
