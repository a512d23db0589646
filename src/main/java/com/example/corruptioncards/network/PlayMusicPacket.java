/*
 * Field-less payload whose handler starts the symphony music through ClientSoundFader. It carries
 * no data, so its arrival is the only information sent.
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

public record PlayMusicPacket() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PlayMusicPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "play_music")
    );

    /**
     * Unit codec: nothing is written to the buffer, and decoding always yields this single
     * instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayMusicPacket> STREAM_CODEC = StreamCodec.unit(new PlayMusicPacket());

    @Override
    public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final PlayMusicPacket data, final IPayloadContext context) {
        // Deferred to the main game thread. The debug line is printed to standard output each time
        // the payload arrives, before playback starts.
        context.enqueueWork(() -> {
            System.out.println("DEBUG: Пакет с музыкой получен на клиенте!");
            ClientSoundFader.playSymphonyMusic();
        });
    }
}
