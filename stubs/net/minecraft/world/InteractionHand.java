// Stand-in for the game class of this name (see README).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
