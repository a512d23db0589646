// Stand-in for the game class of this name (see README).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            // Sends chars, not code points, unlike the game.
            for (int i = 0; i < text.length(); i++) if (!sink.accept(i, style, text.charAt(i))) return false;
            return true;
        };
    }
}
