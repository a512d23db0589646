// Stand-in for the game class of this name (see README).
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
