// Stand-in for the game class of this name (see README).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Loops payloads back in-process: each is encoded, decoded and handed to its registered handler on
 * the server or client executor, whereas NeoForge sends them over the network connection.
 */
public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = server.getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        deliver(player, server::execute, all(payload, payloads));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<CustomPacketPayload> all = all(payload, payloads);
        for (CustomPacketPayload p : all) player.connection.send(new ClientboundCustomPayloadPacket(p));
        Minecraft mc = Minecraft.getInstance();
        // Also hands the payloads straight to the local client when it is that player; NeoForge
        // only sends the packet.
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) deliver(mc.player, mc::execute, all);
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<CustomPacketPayload> all = new ArrayList<>(List.of(payloads));
        all.addFirst(payload);
        return all;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Player player, Executor executor, List<CustomPacketPayload> payloads) {
        IPayloadContext context = new IPayloadContext() {
            public Player player() {
                return player;
            }

            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                executor.execute(() -> {
                    task.run();
                    done.complete(null);
                });
                return done;
            }
        };
        for (CustomPacketPayload p : payloads) {
            StreamCodec codec = PayloadRegistrar.CODECS.get(p.type().id());
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, p);
            ((IPayloadHandler) PayloadRegistrar.HANDLERS.get(p.type().id())).handle(codec.decode(buf), context);
        }
    }
}
