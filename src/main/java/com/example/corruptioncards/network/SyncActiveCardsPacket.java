/*
 * Reply carrying the lucky and permanent card ids as lists of UTF-8 strings, with lucky first on
 * the wire. On receipt, the handler opens the active-cards screen with both lists on the game
 * thread.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.client.ClientPacketHandler;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SyncActiveCardsPacket(List<String> lucky, List<String> permanent) implements CustomPacketPayload {
    public static final Type<SyncActiveCardsPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "sync_active_cards")
    );
    /**
     * Both fields share one codec, so swapping these pairs would silently swap the lists instead
     * of failing.
     */
    public static final StreamCodec<ByteBuf, SyncActiveCardsPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncActiveCardsPacket::lucky,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncActiveCardsPacket::permanent,
            SyncActiveCardsPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SyncActiveCardsPacket data, final IPayloadContext context) {
        // A new screen opens each time this arrives, replacing any that is already open.
        context.enqueueWork(() -> ClientPacketHandler.openActiveCards(data.lucky(), data.permanent()));
    }
}
