// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {
    public FenceGateBlock(Properties properties) { super(properties); }
}
