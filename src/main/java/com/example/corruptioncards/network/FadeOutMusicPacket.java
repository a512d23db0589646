/*
 * Field-less payload whose handler starts the client-side music fade-out in ClientSoundFader.
 * Receiving the payload is the whole signal.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.client.ClientSoundFader;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record FadeOutMusicPacket() implements CustomPacketPayload {
    public static final Type<FadeOutMusicPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "fade_out_music")
    );
    /**
     * StreamCodec.unit writes no bytes and decodes to this one shared instance, which works
     * because the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FadeOutMusicPacket> STREAM_CODEC = StreamCodec.unit(new FadeOutMusicPacket());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(final FadeOutMusicPacket data, final IPayloadContext context) {
        // enqueueWork runs the fade on the main game thread rather than the thread that delivered
        // the payload.
        context.enqueueWork(ClientSoundFader::startFadeOut);
    }
}
