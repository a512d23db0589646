// Stand-in for the game class of this name (see README).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translate;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public String getString() {
        StringBuilder b = new StringBuilder(translate ? Language.getInstance().getOrDefault(text) : text);
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    /**
     * Formats are ignored here; the game's component applies them to its style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { return this; }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }
}
