// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

public class SweetBerryBushBlock extends Block {
    public SweetBerryBushBlock(Properties properties) { super(properties); }
}
