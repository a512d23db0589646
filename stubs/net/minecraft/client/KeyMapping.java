// Stand-in for the game class of this name (see README).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
        ALL.add(this);
    }

    public static void click(int keyCode) {
        // Counts every matching mapping; Minecraft credits only one per key.
        for (KeyMapping k : ALL) if (k.key == keyCode) k.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
