// Stand-in for the game class of this name (see README).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Counts six units per character after stripping formatting codes, while the game measures
        // each glyph's own width.
        return strip(text).length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text(text));
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : strip(text.getString()).split(" ")) {
            if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
                lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
                line = word;
            } else line = line.isEmpty() ? word : line + " " + word;
        }
        lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
        return lines;
    }

    static String strip(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    static String text(FormattedCharSequence text) {
        StringBuilder b = new StringBuilder();
        text.accept((i, style, c) -> b.appendCodePoint(c) != null);
        return b.toString();
    }
}
