/*
 * Opens client screens for the network payloads. A card offer opens either the intro screen or the
 * selection screen straight away, and the active-cards view shows the lucky and permanent ids.
 * Each call replaces whatever screen is currently open.
 */
package com.example.corruptioncards.client;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.client.gui.ActiveCardsScreen;
import com.example.corruptioncards.client.gui.CardSelectionScreen;
import com.example.corruptioncards.client.gui.CorruptionIntroScreen;

import java.util.List;

import net.minecraft.client.Minecraft;

// Screen code kept out of the packet classes, which the dedicated server loads too
public class ClientPacketHandler {

    public static void openCardScreen(boolean showIntro, List<CardData> cards) {
        // The same card list goes to either screen, so showIntro only decides whether the intro
        // comes first.
        Minecraft.getInstance().setScreen(showIntro ? new CorruptionIntroScreen(cards) : new CardSelectionScreen(cards));
    }

    public static void openActiveCards(List<String> lucky, List<String> permanent) {
        Minecraft.getInstance().setScreen(new ActiveCardsScreen(lucky, permanent));
    }
}
