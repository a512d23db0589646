/*
 * Payload with one float that shakes the local player's view. On arrival, yaw and pitch are each
 * nudged by a random amount of up to intensity degrees in either direction. Pitch is kept inside
 * the range a view can take.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.CorruptionCardsMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record EarthquakeShakePacket(float intensity) implements CustomPacketPayload {
    /**
     * The type id is the mod namespace plus "earthquake_shake", and it has to match on both sides
     * for the payload to be routed.
     */
    public static final Type<EarthquakeShakePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "earthquake_shake")
    );
    public static final StreamCodec<ByteBuf, EarthquakeShakePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, EarthquakeShakePacket::intensity,
            EarthquakeShakePacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(final EarthquakeShakePacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // On the client this is the local player; its view jolts by up to intensity degrees
            Player player = context.player();
            RandomSource random = player.getRandom();
            // random.nextFloat() * 2 - 1 lies in [-1, 1). For example, with intensity 5 and a draw
            // of 0.75, yaw turns by 2.5 degrees.
            player.setYRot(player.getYRot() + (random.nextFloat() * 2.0f - 1.0f) * data.intensity());
            // Pitch is clamped to [-90, 90], from straight up to straight down. Yaw is left
            // unbounded.
            player.setXRot(Mth.clamp(player.getXRot() + (random.nextFloat() * 2.0f - 1.0f) * data.intensity(), -90.0f, 90.0f));
        });
    }
}
