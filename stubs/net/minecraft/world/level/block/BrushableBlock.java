// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

public class BrushableBlock extends Block {
    public BrushableBlock(Properties properties) { super(properties); }
}
