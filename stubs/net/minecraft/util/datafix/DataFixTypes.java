// Stand-in for the game class of this name (see README).
package net.minecraft.util.datafix;

/**
 * Empty here, unlike the game's enum.
 */
public enum DataFixTypes {
}
