/*
 * Shows the offered cards side by side and sends the one the player picks to the server. init()
 * plays a cue chosen by the first card's type and builds one disabled, invisible button per card.
 * render() then runs a 0.45-second slide-up timed from construction: it fades the buttons in,
 * enables them once the slide ends, and moves each button beneath its card every frame. Card
 * hover, particles and the description text also wait for the slide to finish. Pressing an enabled
 * button sends the card's id and closes the screen.
 */
package com.example.corruptioncards.client.gui;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardType;
import com.example.corruptioncards.network.SelectCardPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class CardSelectionScreen extends Screen {
    /**
     * Display order matters: index i fixes both the card's x position and which button sits under
     * it.
     */
    private final List<CardData> offeredCards;
    /**
     * Set once in the constructor, so a resize re-runs init() without restarting the entry
     * animation that render() measures from here.
     */
    private final long creationTime;
    /**
     * Each button is kept at the same index as its card in offeredCards, because render() moves
     * buttons.get(i) under card i.
     */
    private final List<ColoredButton> buttons = new ArrayList<>();

    public CardSelectionScreen(List<CardData> cards) {
        super(Component.literal("Select Your Corruption Card"));
        this.offeredCards = cards;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        super.init();

        // The cue needs a player; with an empty card list isLucky is false and the thunder cue is
        // chosen.
        if (this.minecraft != null && this.minecraft.player != null) {
            // Play a page turn for blessings or thunder for corruptions
            boolean isLucky = !offeredCards.isEmpty() && offeredCards.getFirst().type() == CardType.LUCKY;
            this.minecraft.player.playNotifySound(isLucky ? SoundEvents.BOOK_PAGE_TURN : SoundEvents.LIGHTNING_BOLT_THUNDER,
                    SoundSource.MASTER, 0.8F, 0.6F);
        }

        int centerX = this.width / 2;
        // Card i starts at centerX - 160 + i * 120, the same positions render() uses; with three
        // cards the row runs from centerX - 160 to centerX + 180.
        int startX = centerX - 160;

        int cardWidth = 100;
        int spacing = 20;

        // A resize calls init() again after removing the widgets, so the old buttons go too.
        buttons.clear();
        for (int i = 0; i < offeredCards.size(); i++) {
            CardData card = offeredCards.get(i);
            int x = startX + i * (cardWidth + spacing);
            // The y of 0 does not last, because render() sets every button's y beneath its card on
            // each frame.
            ColoredButton btn = new ColoredButton(x, 0, cardWidth, 20, card.type() == CardType.LUCKY ?
                    Component.literal("Choose Blessing") : Component.literal("Accept Fate"), () -> selectCard(card),
                    card.type() == CardType.LUCKY);
            // ColoredButton.onPress also checks active, so a press during the slide does nothing.
            btn.active = false; // Disabled initially
            btn.setAlpha(0.0f);
            buttons.add(btn);
            this.addRenderableWidget(btn);
        }
    }

    /**
     * The packet is sent only when a player exists, but the screen closes whenever a client is
     * present, so it can close without sending anything.
     */
    private void selectCard(CardData card){
        if (this.minecraft != null && this.minecraft.player != null) {
            PacketDistributor.sendToServer(new SelectCardPacket(card.id()));
        }
        if (this.minecraft != null) {
            this.minecraft.setScreen(null); // Close GUI
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(0, 0, this.width, this.height, 0xB0080808);

        long currentTime = System.currentTimeMillis();
        float elapsedSeconds = (float) (currentTime - creationTime) / 1000f;
        float entryDuration = 0.45f;
        // Progress is linear in time and clamps at 1 after 0.45 s.
        float entryProgress = Math.min(1.0f, elapsedSeconds / entryDuration);
        // Ease-out cubic for smooth slide ups
        float easedProgress = 1.0f - (float) Math.pow(1.0f - entryProgress, 3.0);

        boolean entryFinished = elapsedSeconds >= entryDuration;

        // Button alpha follows the linear progress rather than the eased value, and buttons are
        // switched on once, on the first frame at or after 0.45 s.
        for (ColoredButton btn : buttons) {
            btn.setAlpha(entryProgress);
            if (entryFinished && !btn.active) {
                btn.active = true;
            }
        }

        // Buttons are drawn here, before the cards, but they do not overlap them because each
        // button sits 32 px below its card's bottom edge.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Title
        boolean isLuckyGlobal = !offeredCards.isEmpty() && offeredCards.getFirst().type() == CardType.LUCKY;
        // The header, like the sound in init(), depends only on the first card's type.
        Component headerText = isLuckyGlobal ? Component.literal("§a§lDAILY BLESSING AVAILABLE") :
                Component.literal("§c§lWORLD CORRUPTION CHOSEN");
        guiGraphics.drawCenteredString(this.font, headerText, this.width / 2, 20, 0xFFFFFF);
        // Subtitle
        guiGraphics.drawCenteredString(this.font, Component.literal("Choose wisely, it cannot be undone"), this.width / 2,
                33, 0xAAAAAA);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        int startX = centerX - 160;
        int cardWidth = 100;
        int cardHeight = 130;
        int spacing = 20;

        CardData hoveredCard = null;

        for (int i = 0; i < offeredCards.size(); i++) {
            CardData card = offeredCards.get(i);
            int x = startX + i * (cardWidth + spacing);

            // Subtracting 65, half the 130-px card height, centres the card vertically on the
            // screen.
            int targetY = centerY - 65;
            // At progress 0.5 the eased value is 1 - 0.5³ = 0.875, so the card sits (1 - 0.875) *
            // 180 = 22 px below its target; at progress 0 it starts 180 px lower.
            int basePosY = targetY + (int)((1.0f - easedProgress) * 180.0f);
            // Bobbing of up to 4.5 px, truncated by the int cast to -4..4, with a phase step of
            // 0.9 rad between cards so neighbours move out of step.
            float waveOffset = (float)Math.sin(elapsedSeconds * 2.5f + i * 0.9f) * 4.5f;
            int y = basePosY + (int) waveOffset;

            // buttons can be shorter than offeredCards, for example before init() has filled it.
            if (i < buttons.size()) {
                // The button top is the card top + 162: 130 px of card, the title at +140, then a
                // gap.
                buttons.get(i).setY(y + cardHeight + 32);
            }

            boolean lucky = card.type() == CardType.LUCKY;
            // Bounds are inclusive and only tested after the entry, so hoveredCard stays null
            // during the slide.
            boolean isCardHovered = entryFinished && mouseX >= x && mouseX <= x + cardWidth && mouseY >= y && mouseY <= y + cardHeight;

            int bgColor = isCardHovered ? 0xEE222222 : 0xCC101010;
            int borderColor = lucky ? 0xFF55FF55 : 0xFFFF5555;
            int typeColor = lucky ? 0x55FF55 : 0xFFFF5555;

            // Particles are drawn before the card fill, so the translucent background covers any
            // that fall inside the card.
            if (entryFinished) {
                renderCardParticles(guiGraphics, x, y, cardWidth, cardHeight, lucky, elapsedSeconds, i);
            }

            guiGraphics.fill(x, y, x + cardWidth, y + cardHeight, bgColor);
            guiGraphics.renderOutline(x, y, cardWidth, cardHeight, borderColor);

            String typeText = lucky ? "LUCKY (1 DAY)" : "PERMANENT";
            guiGraphics.drawCenteredString(this.font, typeText, x + cardWidth / 2, y + 8, typeColor);

            // Draw the card's display item, scaled up at the card's centre
            ItemStack displayItem = card.getDisplayItem();
            if (!displayItem.isEmpty()) {
                guiGraphics.pose().pushPose();
                float scale = 3.0f;
                // renderItem draws a 16-px item at (-8, -8), centring it on this origin; scale 3
                // makes it 48 px, centred 5 px above the card's middle.
                guiGraphics.pose().translate(x + cardWidth / 2.0f, y + cardHeight / 2.0f - 5.0f, 0);
                guiGraphics.pose().scale(scale, scale, 1.0f);
                guiGraphics.renderItem(displayItem, -8, -8);
                guiGraphics.pose().popPose();
            }

            // Draw Title
            guiGraphics.drawCenteredString(this.font, Component.translatable(card.titleKey()), x + cardWidth / 2, y + cardHeight + 10, 0xFFD700);

            if (isCardHovered) {
                hoveredCard = card;
            }
        }

        // Shows the last hovered card's description, or a grey hint when no card is hovered.
        if (entryFinished) {
            // Render Dynamic Description of Hovered Card
            Component descComp = hoveredCard != null ? Component.translatable(hoveredCard.descriptionKey()) : Component.literal("§7Hover over a card to view its description.");
            int color = hoveredCard != null ? 0xFFA500 : 0x888888;

            // Wraps to at most 320 px, and less on narrow screens: a width of 300 gives 240.
            int maxTextWidth = Math.min(this.width - 60, 320);
            List<FormattedCharSequence> lines = this.font.split(descComp, maxTextWidth);
            int lineHeight = 10;
            int totalHeight = lines.size() * lineHeight;
            int startY = this.height - 45 - (totalHeight / 2);

            for (int i = 0; i < lines.size(); i++) {
                FormattedCharSequence line = lines.get(i);
                int textWidth = this.font.width(line);
                guiGraphics.drawString(this.font, line, (this.width - textWidth) / 2, startY + i * lineHeight, color);
            }
        }
    }

    /**
     * Draws four 2-px squares per card. Horizontally each one swings around the card centre by w/2
     * + 6, reaching 6 px past either edge. Vertically it climbs 15 px per second from the bottom
     * edge and wraps every h + 20 px, with particles starting 30 px apart. With h = 130, py runs
     * from cardY + 130 up to just above cardY - 20, and squares above cardY - 10 are skipped.
     */
    private void renderCardParticles(GuiGraphics g, int cardX, int cardY, int w, int h, boolean lucky, float time, int cardIndex) {
        int particleCount = 4;
        for (int p = 0; p < particleCount; p++) {
            // Oscillate particles gently using sine
            float speed = 1.2f + p * 0.3f;
            float timeOffset = p * 1.57f + cardIndex * 2.0f;

            float px = cardX + w / 2.0f + (float) Math.sin(time * speed + timeOffset) * (w / 2.0f + 6.0f);
            // Move upwards loop
            float py = cardY + h - ((time * 15.0f + p * 30.0f) % (h + 20));

            if (py < cardY - 10) continue;

            int particleColor = lucky ? 0x8855FF55 : 0x88FF4444;
            // Every other particle gets a more opaque colour
            if (p % 2 == 0) {
                particleColor = lucky ? 0xCCFFFF55 : 0xCCFFAA00;
            }
            g.fill((int)px, (int)py, (int)px + 2, (int)py + 2, particleColor);
        }
    }

    /**
     * Escape does nothing here, so the player leaves by picking a card.
     */
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * Button with colours set by card type and opacity pushed in by the screen on every frame.
     */
    private static class ColoredButton extends AbstractButton {
        private final boolean isLucky;
        private final Runnable onPress;
        private float alpha = 1.0f;

        public ColoredButton(int x, int y, int width, int height, Component message, Runnable onPress, boolean isLucky) {
            super(x, y, width, height, message);
            this.onPress = onPress;
            this.isLucky = isLucky;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        @Override
        public void onPress() {
            // Blocks selectCard while the entry animation still has the button disabled.
            if (this.active) {
                onPress.run();
            }
        }

        @Override
        protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Alpha rises 1.5 times faster than the value given and caps at 204 (0xCC): 0.5 gives
            // 153, and 2/3 already gives 204.
            int alphaValue = (int)(Math.min(1.0f, alpha * 1.5f) * 204);
            int baseBg = isLucky ? 0x052005 : 0x200505;
            int baseBorder = isLucky ? 0x55FF55 : 0xFF5555;

            int bgColor = alphaValue << 24 | baseBg;
            int borderColor = alphaValue << 24 | baseBorder;

            // The disabled grey overrides the type colours; hover colours apply only when the
            // button is active.
            if (!active) {
                bgColor = (alphaValue << 24) | 0x555555;
                borderColor = (alphaValue << 24) | 0xAAAAAA;
            } else if (this.isHovered()) {
                bgColor = alphaValue << 24 | (isLucky ? 0x0A400A : 0x400A0A);
                borderColor = alphaValue << 24 | (isLucky ? 0x88FF88 : 0xFFFF8888);
            }

            guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, bgColor);
            guiGraphics.renderOutline(this.getX(), this.getY(), this.width, this.height, borderColor);

            int textColor = alphaValue << 24 | (isLucky ? 0x55FF55 : 0xFFFF5555);
            if (!active) {
                textColor = (alphaValue << 24) | 0xAAAAAA;
            } else if (this.isHovered()) {
                textColor = alphaValue << 24 | 0xFFFFFF;
            }

            Minecraft mc = Minecraft.getInstance();
            // (height - 8) / 2 centres the 8-px text: 6 px down in a 20-px button.
            guiGraphics.drawCenteredString(mc.font, this.getMessage(), this.getX() + this.width / 2, this.getY() + (this.height - 8) / 2, textColor);
        }

        @Override
        protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
