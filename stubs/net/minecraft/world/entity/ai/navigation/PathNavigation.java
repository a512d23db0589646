// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private BlockPos targetPos;

    /**
     * Records the target only, with no pathfinding; always returns true.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        targetPos = BlockPos.containing(x, y, z);
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public void stop() { targetPos = null; }

    public boolean isDone() { return targetPos == null; }

    public BlockPos getTargetPos() { return targetPos; }
}
