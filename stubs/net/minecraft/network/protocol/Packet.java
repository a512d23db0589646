// Stand-in for the game class of this name (see README).
package net.minecraft.network.protocol;

public interface Packet<T> {}
