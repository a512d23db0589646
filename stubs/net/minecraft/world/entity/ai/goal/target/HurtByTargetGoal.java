// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    /**
     * Never starts here, unlike the game, which targets the last attacker.
     */
    @Override
    public boolean canUse() { return false; }
}
