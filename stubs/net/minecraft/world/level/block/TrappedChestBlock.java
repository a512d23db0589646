// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

public class TrappedChestBlock extends ChestBlock {
    public TrappedChestBlock(Properties properties) { super(properties); }
}
