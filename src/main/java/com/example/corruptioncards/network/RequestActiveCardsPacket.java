/*
 * Empty request from the client for the cards in force. StreamCodec.unit writes no bytes and
 * decodes to the same instance every time. On the server the handler reads WorldCardData for the
 * sender's level and decides whether lucky cards still count today. It replies to that player
 * alone with a SyncActiveCardsPacket.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.card.WorldCardData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record RequestActiveCardsPacket() implements CustomPacketPayload {
    public static final Type<RequestActiveCardsPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "request_active_cards")
    );
    public static final StreamCodec<ByteBuf, RequestActiveCardsPacket> STREAM_CODEC = StreamCodec.unit(new RequestActiveCardsPacket());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final RequestActiveCardsPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only a ServerPlayer gets an answer; any other receiver makes the work do nothing.
            if (context.player() instanceof ServerPlayer player) {
                ServerLevel level = player.serverLevel();
                WorldCardData worldData = WorldCardData.get(level);
                // The day comes from the overworld's time, so a player in another dimension gets
                // the same day index. For example, a dayTime of 50000 gives day 2.
                long currentDay = level.getServer().overworld().getDayTime() / 24000L;
                // Lucky cards only count on the day they were drawn
                List<String> lucky = worldData.getLastCardDay() == currentDay ? worldData.getActiveLuckyCards() : List.of();
                PacketDistributor.sendToPlayer(player, new SyncActiveCardsPacket(lucky, worldData.getActivePermanentCards()));
            }
        });
    }
}
