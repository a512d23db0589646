/*
 * Payload with the same wire layout as SyncActiveCardsPacket, lucky ids first and then permanent
 * ids. Its handler only refreshes ClientCardCache on the game thread and opens no screen. This
 * lets the client track the cards in force without showing anything.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.client.ClientCardCache;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record UpdateCardCachePacket(List<String> lucky, List<String> permanent) implements CustomPacketPayload {
    public static final Type<UpdateCardCachePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "update_card_cache")
    );
    public static final StreamCodec<ByteBuf, UpdateCardCachePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), UpdateCardCachePacket::lucky,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), UpdateCardCachePacket::permanent,
            UpdateCardCachePacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final UpdateCardCachePacket data, final IPayloadContext context) {
        // update swaps in immutable copies of both lists, so the old cache contents are fully
        // replaced.
        context.enqueueWork(() -> ClientCardCache.update(data.lucky(), data.permanent()));
    }
}
