// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

public class NetherWartBlock extends Block {
    public NetherWartBlock(Properties properties) { super(properties); }
}
