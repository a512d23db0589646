// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.material;

public class FluidState {
    private final boolean fluid;

    public FluidState(boolean fluid) { this.fluid = fluid; }

    public boolean isEmpty() { return !fluid; }
}
