// Stand-in for the game class of this name (see README).
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public static RandomSource create() { return new RandomSource(); }
}
