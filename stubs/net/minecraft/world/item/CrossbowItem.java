// Stand-in for the game class of this name (see README).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
