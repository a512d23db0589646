// Stand-in for the game class of this name (see README).
package net.minecraft.util;

public class Mth {
    public static int floor(double v) { return (int) Math.floor(v); }

    public static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
}
