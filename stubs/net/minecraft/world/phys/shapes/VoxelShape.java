// Stand-in for the game class of this name (see README).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final boolean empty;

    public VoxelShape(boolean empty) { this.empty = empty; }

    public boolean isEmpty() { return empty; }
}
