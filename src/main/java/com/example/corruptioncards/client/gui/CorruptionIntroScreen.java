/*
 * Welcome panel shown before card selection. render() slides the panel down into place over 0.35
 * seconds, timed from construction, and keeps the proceed button fixed to the panel's bottom while
 * fading it in. It enables the button once the slide completes. Pressing the button replaces this
 * screen with a CardSelectionScreen built from the same card list, whose own animation and sound
 * start then. Escape is ignored, so the button is the way onward.
 */
package com.example.corruptioncards.client.gui;

import com.example.corruptioncards.card.CardData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class CorruptionIntroScreen extends Screen {
    /**
     * Passed on unchanged to CardSelectionScreen when the player proceeds.
     */
    private final List<CardData> cardsToSelect;
    /**
     * Set in the constructor, so a resize does not restart the slide.
     */
    private final long creationTime;
    /**
     * Null until init() runs; render() checks for null before touching it.
     */
    private IntroButton proceedButton;

    public CorruptionIntroScreen(List<CardData> cardsToSelect) {
        super(Component.literal("Corruption Cards - Welcome"));
        this.cardsToSelect = cardsToSelect;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        super.init();

        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.playNotifySound(SoundEvents.ENDER_EYE_DEATH, SoundSource.MASTER, 0.5F, 0.6F);
        }

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int boxHeight = 275;
        // boxHeight / 2 is the integer 137, so the panel's final top is centerY - 152, 15 px above
        // true centre; render() repeats this formula.
        int targetBoxY = centerY - (boxHeight / 2) - 15;

        // The starting y is the final position, 32 px above the panel's bottom; render() moves the
        // button with the panel during the slide.
        this.proceedButton = new IntroButton(centerX - 100, targetBoxY + boxHeight - 32, 200, 20,
                Component.literal("Proceed to Card Selection"),
                () -> {
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new CardSelectionScreen(cardsToSelect));
                    }
                });
        // Stays disabled until render() sees the slide finished.
        this.proceedButton.active = false;
        this.addRenderableWidget(proceedButton);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(0, 0, this.width, this.height, 0xB0080808);

        long currentTime = System.currentTimeMillis();
        float elapsedSeconds = (float) (currentTime - creationTime) / 1000f;
        float duration = 0.35f;
        float progress = Math.min(1.0f, elapsedSeconds / duration);

        // Easing out function
        float eased = 1.0f - (float) Math.pow(1.0f - progress, 3.0);

        // Enable interaction after animation completes
        if (progress >= 1.0f && proceedButton != null && !proceedButton.active) {
            proceedButton.active = true;
        }

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int boxWidth = 340;
        int boxHeight = 275;
        // The negative factor starts the panel 50 px above its target and drops it into place: at
        // progress 0.5 the eased value is 0.875, so boxY is targetBoxY - 6.
        int targetBoxY = centerY - (boxHeight / 2) - 15;

        // Animating vertical slide and alpha
        int boxY = targetBoxY + (int)((1.0f - eased) * -50.0f);

        // The button follows the panel each frame; the progress it receives is linear, not eased.
        if (proceedButton != null) {
            proceedButton.setY(boxY + boxHeight - 32);
            proceedButton.setAnimationProgress(progress);
        }

        // Background Panel
        guiGraphics.fill(centerX - boxWidth / 2, boxY, centerX + boxWidth / 2, boxY + boxHeight, 0xDD101010);
        guiGraphics.renderOutline(centerX - boxWidth / 2, boxY, boxWidth, boxHeight, 0xFFFF5555);

        // The widgets are drawn after the panel, so the button shows on top of it.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Title
        guiGraphics.drawCenteredString(this.font, Component.literal("§c§lCORRUPTION CARDS"), centerX, boxY + 10, 0xFFFF5555);
        guiGraphics.drawCenteredString(this.font, Component.literal("§eWelcome to a challenging survival experience!"),
                centerX, boxY + 22, 0xFFFFFF);

        // Body paragraphs start 36 px under the panel top, indented 16 px and wrapped to boxWidth
        // - 32 = 308 px, each at a fixed offset from textY (0, 34, 68, 106, 144).
        int textY = boxY + 36;
        int textX = centerX - boxWidth / 2 + 16;
        int maxTextWidth = boxWidth - 32;

        // Subpoint 1
        guiGraphics.drawWordWrap(this.font, Component.literal("§c§l• Permanent Corruptions: §rHarsher world modifiers that permanently alter gameplay, making survival harder but rewarding."),
                textX, textY, maxTextWidth, 0xFFB4B4);

        // Subpoint 2
        guiGraphics.drawWordWrap(this.font, Component.literal("§a§l• Daily Blessings: §rTemporary favorable effects or gifts that refresh each day to help you adapt and survive."),
                textX, textY + 34, maxTextWidth, 0xB4FFB4);

        // Subpoint 3 - Multiplayer Health Scaling
        guiGraphics.drawWordWrap(this.font, Component.literal("§6§l• Multiplayer Scaling: §rMob health and damage dynamically scale with online player count to balance stacked blessing cards effects."),
                textX, textY + 68, maxTextWidth, 0xFFEAA7);

        // Subpoint 4
        guiGraphics.drawWordWrap(this.font, Component.literal("§e§l• How to play: §rChoose your fate wisely. Once accepted, permanent cards cannot be undone. " +
                        "Press 'C' anytime in-game to review active cards."),
                textX, textY + 106, maxTextWidth, 0xFFE5B4);

        // Subpoint 5 - Hardcore Warning
        guiGraphics.drawWordWrap(this.font, Component.literal("§4§l• Hardcore Warning: §cSome cards can be extremely powerful or unbalanced. Hardcore play is NOT recommended—proceed strictly at your own risk!"),
                textX, textY + 144, maxTextWidth, 0xFF7373);
    }

    /**
     * Escape does not close the intro.
     */
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * Single-colour button whose opacity follows setAnimationProgress.
     */
    private static class IntroButton extends AbstractButton {
        private final Runnable onPress;
        private float animationProgress = 1.0f;

        public IntroButton(int x, int y, int width, int height, Component message, Runnable onPress) {
            super(x, y, width, height, message);
            this.onPress = onPress;
        }

        public void setAnimationProgress(float progress) {
            this.animationProgress = progress;
        }

        @Override
        public void onPress() {
            // Keeps the callback from running before render() enables the button.
            if (this.active) {
                onPress.run();
            }
        }

        @Override
        protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Same curve as the card buttons: progress 0.5 gives alpha 153, and 2/3 reaches 204.
            // Because the button is enabled only at progress 1, the fade is seen in the disabled
            // grey.
            int alpha = (int)(Math.min(1.0f, animationProgress * 1.5f) * 204);
            int bgColor = alpha << 24 | 0x200505;
            int borderColor = alpha << 24 | 0xFF5555;

            if (!active) {
                bgColor = (alpha << 24) | 0x555555;
                borderColor = (alpha << 24) | 0xAAAAAA;
            } else if (this.isHovered()) {
                bgColor = alpha << 24 | 0x400A0A;
                borderColor = alpha << 24 | 0xFF8888;
            }

            guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, bgColor);
            guiGraphics.renderOutline(this.getX(), this.getY(), this.width, this.height, borderColor);

            int textColor = 0xFFFF5555;
            if (!active) {
                textColor = 0xAAAAAA;
            } else if (this.isHovered()) {
                textColor = 0xFFFFFF;
            }

            // Masking off the top byte drops the FF in 0xFFFF5555, so the text takes the fade
            // alpha like the background does.
            int finalTextColor = alpha << 24 | (textColor & 0x00FFFFFF);
            Minecraft mc = Minecraft.getInstance();
            guiGraphics.drawCenteredString(mc.font, this.getMessage(), this.getX() + this.width / 2, this.getY() + (this.height - 8) / 2, finalTextColor);
        }

        @Override
        protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
