// Stand-in for the game class of this name (see README).
package net.minecraft.client.gui.narration;

/**
 * Has no methods here, unlike the game's interface.
 */
public interface NarrationElementOutput {
}
