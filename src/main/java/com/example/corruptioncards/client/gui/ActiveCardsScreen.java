/*
 * Non-pausing screen that lists two groups of card ids, lucky cards as "Daily Blessings" and
 * permanent cards as "World Corruptions", in scrollable detail boxes, with a custom-drawn close
 * button and a draggable scrollbar. Each id is resolved against CardRegistry, and unknown ids are
 * skipped. Wheel, click and drag input set targetScrollOffs. Each frame, render eases scrollOffs
 * toward that target, recomputes maxScroll from getTotalContentHeight, clamps both values, and
 * then draws the clipped list and the thumb. getTotalContentHeight has to repeat the layout steps
 * of render and renderCardDetailBox, or the scroll range and the drawn content drift apart.
 */
package com.example.corruptioncards.client.gui;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardRegistry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ActiveCardsScreen extends Screen {
    /**
     * Both lists are held by reference as passed in and are read on every frame.
     */
    private final List<String> luckyCards;
    private final List<String> permanentCards;
    
    /**
     * scrollOffs is the eased offset that is actually drawn, and targetScrollOffs is where input
     * wants it to go. Both are kept within 0 to maxScroll.
     */
    private double scrollOffs = 0.0;
    private double targetScrollOffs = 0.0;
    /**
     * Starts at 100 until the first render recomputes it. It never goes below 100, so even a list
     * that fits can be scrolled by up to 100 px.
     */
    private int maxScroll = 100;
    /**
     * Set by a left click on the scrollbar track and cleared on any left release. Drag events move
     * the thumb only while it is true.
     */
    private boolean isScrolling = false;

    public ActiveCardsScreen(List<String> luckyCards, List<String> permanentCards) {
        super(Component.literal("Active Corruption Cards"));
        this.luckyCards = luckyCards;
        this.permanentCards = permanentCards;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        
        int centerX = this.width / 2;
        
        // Exit Button
        this.addRenderableWidget(new Button(centerX - 50, this.height - 30, 100, 20, Component.literal("Close"), button -> {
            this.onClose();
        }, Supplier::get) {
            @Override
            public void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                // Hovering switches to a lighter fill with a gold border and gold text.
                boolean isHovered = this.isHovered();
                int bgColor = isHovered ? 0xFF2A2A2A : 0xFF181818;
                int borderColor = isHovered ? 0xFFE2B735 : 0xFF444444;
                int textColor = isHovered ? 0xFFE2B735 : 0xFFDDDDDD;
                
                guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, bgColor);
                guiGraphics.renderOutline(this.getX(), this.getY(), this.width, this.height, borderColor);
                // The text is centred horizontally by font width. (height - 8) / 2 centres an 8 px
                // line vertically, which puts it 6 px down in the 20 px button.
                int textX = this.getX() + (this.width - ActiveCardsScreen.this.font.width(this.getMessage())) / 2;
                int textY = this.getY() + (this.height - 8) / 2;
                guiGraphics.drawString(ActiveCardsScreen.this.font, this.getMessage(), textX, textY, textColor, false);
            }
        });
    }

    @Override
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
        int contentTop = 45;
        int contentBottom = this.height - 40;
        int centerX = this.width / 2;
        int boxLeft = centerX - 140;
        int boxRight = centerX + 140;
        
        // The hit area covers the card boxes plus 20 px to their right, which includes the
        // scrollbar at boxRight + 8 to boxRight + 14.
        if (pMouseX >= boxLeft && pMouseX <= boxRight + 20 && pMouseY >= contentTop && pMouseY <= contentBottom) {
            if (maxScroll > 0) {
                // Each wheel notch moves 30 px, and positive pScrollY scrolls toward the top. For
                // example, a target of 50 becomes 20 after one notch up and 80 after one notch
                // down, capped at maxScroll.
                targetScrollOffs = Math.max(0, Math.min(maxScroll, targetScrollOffs - pScrollY * 30));
                return true;
            }
        }
        return super.mouseScrolled(pMouseX, pMouseY, pScrollX, pScrollY);
    }

    @Override
    public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        if (pButton == 0) {
            int centerX = this.width / 2;
            int boxRight = centerX + 140;
            int sbX = boxRight + 8;
            int contentTop = 45;
            int contentBottom = this.height - 40;
            int contentHeight = contentBottom - contentTop;
            
            int sbWidth = 6;
            int thumbHeight = 30;
            // The thumb is 30 px tall, so it can only travel contentHeight - 30 px.
            int scrollableTrackHeight = contentHeight - thumbHeight;

            // A left click anywhere on the 6 px track starts dragging and jumps the target to the
            // pointer.
            if (pMouseX >= sbX && pMouseX <= sbX + sbWidth && pMouseY >= contentTop && pMouseY <= contentBottom) {
                isScrolling = true;
                updateScrollFromMouse(pMouseY, contentTop, scrollableTrackHeight);
                return true;
            }
        }
        return super.mouseClicked(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean mouseReleased(double pMouseX, double pMouseY, int pButton) {
        if (pButton == 0) {
            isScrolling = false;
        }
        return super.mouseReleased(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean mouseDragged(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        if (isScrolling) {
            int contentTop = 45;
            int contentBottom = this.height - 40;
            int contentHeight = contentBottom - contentTop;
            int thumbHeight = 30;
            int scrollableTrackHeight = contentHeight - thumbHeight;
            updateScrollFromMouse(pMouseY, contentTop, scrollableTrackHeight);
            return true;
        }
        return super.mouseDragged(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }

    private void updateScrollFromMouse(double mouseY, int contentTop, int scrollableTrackHeight) {
        // When the content area is 30 px or less the track has no length, so the input is ignored
        // rather than divided by zero or a negative.
        if (scrollableTrackHeight > 0) {
            // Subtracting 15, half the thumb height, maps the pointer to the thumb centre.
            // Example: contentTop 45, track 200, mouseY 160 gives a ratio of 0.5, so the target is
            // half of maxScroll. A pointer beyond either end is clamped to 0 or maxScroll.
            double ratio = (mouseY - contentTop - 15) / scrollableTrackHeight;
            targetScrollOffs = Math.max(0, Math.min(maxScroll, ratio * maxScroll));
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Smoothly lerp scroll offset toward target
        scrollOffs += (targetScrollOffs - scrollOffs) * 0.3;

        // The easing above closes 30% of the gap each frame, e.g. 0 toward 100 gives 30, 51, 65.7,
        // so the speed depends on frame rate. Widgets are drawn before the list, which is clipped
        // above the close button.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        
        int centerX = this.width / 2;
        
        guiGraphics.drawCenteredString(this.font, Component.literal("\u00a76\u00a7lACTIVE CARDS & BLESSINGS"), centerX, 15, 0xFFFFFF);

        int contentTop = 45;
        int contentBottom = this.height - 40;
        int contentHeight = contentBottom - contentTop;
        
        int boxLeft = centerX - 140;
        int boxRight = centerX + 140;
        
        // Compute total content height
        int totalHeight = getTotalContentHeight();
        // Leaves 20 px of slack past the last box and never drops below 100. With contentHeight
        // 200, a total of 400 gives 220, and a total of 150 gives 100.
        maxScroll = Math.max(100, totalHeight - contentHeight + 20);
        // Both offsets are re-clamped because maxScroll may have shrunk since the last input, for
        // example after a resize.
        targetScrollOffs = Math.max(0, Math.min(maxScroll, targetScrollOffs));
        scrollOffs = Math.max(0, Math.min(maxScroll, scrollOffs)); // Clamp

        // Enable scissor box for content
        guiGraphics.enableScissor(boxLeft, contentTop, boxRight + 6, contentBottom);
        
        // The list starts 10 px below the clip top and moves up by the offset truncated to whole
        // pixels.
        int currentY = contentTop + 10 - (int)scrollOffs;
        
        // --- Daily Blessings Section ---
        if (!luckyCards.isEmpty()) {
            guiGraphics.drawString(this.font, Component.literal("\u00a7a\u00a7lDaily Blessings (" + luckyCards.size() + ")"), boxLeft, currentY, 0x55FF55);
            // The 18 px header step matches the one added in getTotalContentHeight.
            currentY += 18;
            
            for (String id : luckyCards) {
                CardData card = getCardById(id);
                // Ids with no registered card take up no space, which matches the height sum.
                if (card != null) {
                    currentY = renderCardDetailBox(guiGraphics, card, currentY, true, mouseX, mouseY);
                }
            }
        }
        
        // --- World Corruptions Section ---
        if (!permanentCards.isEmpty()) {
            if (!luckyCards.isEmpty()) {
                // The gap between sections is 6 px, as in getTotalContentHeight.
                currentY += 6;
            }
            guiGraphics.drawString(this.font, Component.literal("\u00a7c\u00a7lWorld Corruptions (" + permanentCards.size() + ")"), boxLeft, currentY, 0xFF5555);
            currentY += 18;
            
            for (String id : permanentCards) {
                CardData card = getCardById(id);
                if (card != null) {
                    currentY = renderCardDetailBox(guiGraphics, card, currentY, false, mouseX, mouseY);
                }
            }
        }
        
        // If both empty, show simple message
        if (luckyCards.isEmpty() && permanentCards.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, Component.literal("No active cards."), centerX, contentTop + contentHeight / 2, 0xAAAAAA);
        }

        guiGraphics.disableScissor();

        // Scrollbar track, drawn outside the scissor area
        int sbX = boxRight + 8;
        int sbWidth = 6;
        guiGraphics.fill(sbX, contentTop, sbX + sbWidth, contentBottom, 0xC0101010);
        
        int thumbHeight = 30;
        int scrollableTrackHeight = contentHeight - thumbHeight;
        // The thumb sits at scrollOffs / maxScroll of the track. For example, with a 170 px track
        // and offset 50 of 100, it is 85 px below contentTop.
        int thumbY = contentTop + (scrollableTrackHeight > 0 ? (int)((scrollOffs / maxScroll) * scrollableTrackHeight) : 0);
        
        int thumbColor = isScrolling ? 0xFFFFD700 : 0xFFE2B735;
        // The thumb is inset 1 px on every side, so a 4 by 28 px bar is drawn.
        guiGraphics.fill(sbX + 1, thumbY + 1, sbX + sbWidth - 1, thumbY + thumbHeight - 1, thumbColor);
    }
    
    /**
     * Draws one card box with its top at y and returns the y for the next box: this box's bottom
     * plus a 6 px gap.
     */
    private int renderCardDetailBox(GuiGraphics guiGraphics, CardData card, int y, boolean isLucky, int mouseX, int mouseY) {
        int centerX = this.width / 2;
        int boxWidth = 280;
        int boxX = centerX - boxWidth / 2;
        
        // Compute description wrapped lines to calculate box height
        Component descComp = Component.translatable(card.descriptionKey());
        // Wrapping at 240 px leaves 32 px on the left for the accent bar and icon and 8 px on the
        // right. The height is 21 for the title, 9 per line and 10 padding, with a minimum of 64:
        // three lines give 64 and five give 76.
        List<FormattedCharSequence> descLines = this.font.split(descComp, boxWidth - 40);
        
        // Minimum height 64 pixels, grows with the description
        int boxHeight = Math.max(64, 21 + descLines.size() * 9 + 10);
        
        // Hover uses raw mouse coordinates against the scrolled y, limited to the clip area
        // (45 to height - 40), so a box cut off by it reacts only where it is visible.
        boolean isHovered = mouseX >= boxX && mouseX <= boxX + boxWidth && mouseY >= y && mouseY <= y + boxHeight
                && mouseY >= 45 && mouseY < this.height - 40;
        
        // Hovering only brightens the background. The accent bar colour depends on the group
        // alone.
        int bgColor = isHovered ? 0xEE222222 : 0xCC101010;
        guiGraphics.fill(boxX, y, boxX + boxWidth, y + boxHeight, bgColor);
        int borderColor = isLucky ? 0xFF55FF55 : 0xFFFF5555;
        // A 3 px left bar, green for lucky cards and red for permanent ones.
        guiGraphics.fill(boxX, y, boxX + 3, y + boxHeight, borderColor);
        
        ItemStack displayItem = card.getDisplayItem();
        if (!displayItem.isEmpty()) {
            // The 16 px icon is centred vertically, e.g. 24 px down in a 64 px box.
            guiGraphics.renderItem(displayItem, boxX + 8, y + (boxHeight - 16) / 2);
        }
        
        int titleColor = isLucky ? 0x55FF55 : 0xFF5555;
        String title = Component.translatable(card.titleKey()).getString();
        // If the translated title comes out empty, the card id is drawn instead.
        guiGraphics.drawString(this.font, title.isEmpty() ? card.id() : title, boxX + 32, y + 8, titleColor, true);
        
        int textY = y + 21;
        for (FormattedCharSequence line : descLines) {
            guiGraphics.drawString(this.font, line, boxX + 32, textY, 0xAAAAAA, false);
            // The 9 px line step matches the 9 per line in the height formula.
            textY += 9;
        }
        return y + boxHeight + 6;
    }

    /**
     * Repeats render's layout without drawing: 18 per header, 6 between sections, and for each
     * card the box height plus 6. It also wraps every description each frame, so any change to the
     * layout constants must be made in both places.
     */
    private int getTotalContentHeight() {
        int totalContentHeight = 0;
        int boxWidth = 280;
        
        if (!luckyCards.isEmpty()) {
            totalContentHeight += 18;
            for (String id : luckyCards) {
                CardData card = getCardById(id);
                if (card != null) {
                    Component descComp = Component.translatable(card.descriptionKey());
                    List<FormattedCharSequence> lines = this.font.split(descComp, boxWidth - 40);
                    int boxHeight = Math.max(64, 21 + lines.size() * 9 + 10);
                    totalContentHeight += boxHeight + 6;
                }
            }
        }
        
        if (!permanentCards.isEmpty()) {
            if (!luckyCards.isEmpty()) {
                totalContentHeight += 6;
            }
            totalContentHeight += 18;
            for (String id : permanentCards) {
                CardData card = getCardById(id);
                if (card != null) {
                    Component descComp = Component.translatable(card.descriptionKey());
                    List<FormattedCharSequence> lines = this.font.split(descComp, boxWidth - 40);
                    int boxHeight = Math.max(64, 21 + lines.size() * 9 + 10);
                    totalContentHeight += boxHeight + 6;
                }
            }
        }
        
        if (luckyCards.isEmpty() && permanentCards.isEmpty()) {
            // With both lists empty the height is fixed at 30, which still gives a maxScroll of
            // 100.
            totalContentHeight = 30;
        }
        return totalContentHeight;
    }

    /**
     * Linear search over all registered cards that returns null when nothing matches. Each id is
     * looked up twice per frame, once in the height pass and once while drawing.
     */
    private CardData getCardById(String id) {
        for (CardData card : CardRegistry.getAllCards()) {
            if (card.id().equals(id)) return card;
        }
        return null;
    }
}
