// Stand-in for the game class of this name (see README).
package net.minecraft.world.item.alchemy;

public class Potion {}
