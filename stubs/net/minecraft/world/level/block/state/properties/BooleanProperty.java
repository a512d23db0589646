// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    public static BooleanProperty create(String name) { return new BooleanProperty(); }
}
