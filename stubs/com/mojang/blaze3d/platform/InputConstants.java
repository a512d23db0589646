// Stand-in for the game class of this name (see README).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_C = 67;
}
