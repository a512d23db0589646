// Stand-in for the game class of this name (see README).
package net.minecraft.network.chat;

public class Style {
    public static final Style EMPTY = new Style();
}
