// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.ai.control;

public class MoveControl {
    /**
     * Empty here; the game sets a strafing move.
     */
    public void strafe(float forward, float sideways) {}
}
