// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public void start() {}

    public void stop() {}

    public void tick() {}

    /**
     * Flags are dropped here; the game uses them to keep conflicting goals apart.
     */
    public void setFlags(EnumSet<Flag> flags) {}

    public enum Flag { MOVE, LOOK }
}
