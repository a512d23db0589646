/*
 * Payload for the card offer. It carries whether to open the choice, whether to begin with the
 * intro, and the offered cards. The codec writes the two booleans and then the list through
 * CardData's own codec, and reads them back in the same order into the constructor. The handler
 * opens a screen only when open is true. It goes through ClientPacketHandler so that this class
 * does not refer to screen classes.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.client.ClientPacketHandler;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record CheckCardStatusPacket(boolean open, boolean showIntro, List<CardData> cards) implements CustomPacketPayload {
    public static final Type<CheckCardStatusPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "check_card_status")
    );
    /**
     * The field order here is the wire order; reordering these pairs would misread packets from
     * the other side.
     */
    public static final StreamCodec<ByteBuf, CheckCardStatusPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, CheckCardStatusPacket::open,
            ByteBufCodecs.BOOL, CheckCardStatusPacket::showIntro,
            CardData.STREAM_CODEC.apply(ByteBufCodecs.list()), CheckCardStatusPacket::cards,
            CheckCardStatusPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final CheckCardStatusPacket data, final IPayloadContext context) {
        // enqueueWork moves the screen change onto the game thread, since network handlers may run
        // off it.
        context.enqueueWork(() -> {
            if (data.open()) {
                ClientPacketHandler.openCardScreen(data.showIntro(), data.cards());
            }
        });
    }
}
