// Stand-in for the game class of this name (see README).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Paints GUI calls onto a BufferedImage with AWT at an integer scale instead of the game's GPU
 * renderer, and drawString ignores its Font argument.
 */
public class GuiGraphics {
    private final BufferedImage image;
    private final int scale;
    private final PoseStack pose = new PoseStack();
    private Rectangle clip;

    public GuiGraphics(BufferedImage image, int scale) {
        this.image = image;
        this.scale = scale;
    }

    public PoseStack pose() {
        return pose;
    }

    private Graphics2D g(int color) {
        Graphics2D g = image.createGraphics();
        g.scale(scale, scale);
        if (clip != null) g.clip(clip);
        g.transform(pose.transform);
        g.setColor(new Color(color, true));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        text = Font.strip(text);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) g(color & 0xFF000000 | (color & 0xFCFCFC) >> 2).drawString(text, x + 1, y + 9);
        g(color).drawString(text, x, y + 8);
        return x + text.length() * 6;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, Font.text(text), x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.text(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawWordWrap(Font font, Component text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    public void renderItem(ItemStack stack, int x, int y) {
        // Draws a grey box with up to two initials of the item id instead of the item's model.
        fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
        renderOutline(x, y, 16, 16, 0xFF373737);
        String label = "";
        for (String part : stack.getItem().toString().replaceAll(".*:", "").split("_")) label += Character.toUpperCase(part.charAt(0));
        drawString(null, label.substring(0, Math.min(2, label.length())), x + 2, y + 4, 0xFFFFFF, true);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        // Replaces any earlier clip instead of intersecting a scissor stack as the game does, and
        // disableScissor clears it fully rather than popping one level.
        clip = new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    public void disableScissor() {
        clip = null;
    }
}
