// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

public class CocoaBlock extends Block {
    public CocoaBlock(Properties properties) { super(properties); }
}
