// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    /**
     * Empty here; the game turns the head.
     */
    public void setLookAt(Entity entity, float deltaYaw, float deltaPitch) {}
}
