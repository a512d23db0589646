/*
 * Client-only key binding for viewing active cards. The mapping defaults to C and is registered on
 * the mod bus. On each client tick, every press sends a RequestActiveCardsPacket. The server
 * answers with SyncActiveCardsPacket, which opens the active-cards screen.
 */
package com.example.corruptioncards.client;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.network.RequestActiveCardsPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID, value = Dist.CLIENT)
public class ModKeyMappings {
    public static final KeyMapping ACTIVE_CARDS = new KeyMapping(
            "key.corruptioncards.active_cards", InputConstants.KEY_C, "key.categories.corruptioncards");

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick takes one queued press at a time, so the loop sends one request for each
        // press made since the last tick.
        while (ACTIVE_CARDS.consumeClick()) {
            PacketDistributor.sendToServer(new RequestActiveCardsPacket());
        }
    }

    /**
     * The registration event fires on the mod bus, so it needs a separate subscriber class from
     * the game-bus tick handler.
     */
    @EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(ACTIVE_CARDS);
        }
    }
}
