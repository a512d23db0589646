// Stand-in for the game class of this name (see README).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {}
}
