// Stand-in for the game class of this name (see README).
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {}
