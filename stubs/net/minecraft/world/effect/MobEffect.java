// Stand-in for the game class of this name (see README).
package net.minecraft.world.effect;

public class MobEffect {}
