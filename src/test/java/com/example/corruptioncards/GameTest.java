package com.example.corruptioncards;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.network.SelectCardPacket;

import host.Host;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;

/** Boots the mod on the stand-in with one player logged in, as the start command does. */
abstract class GameTest {
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void boot() {
        server = Host.boot();
        level = server.overworld();
        player = Host.login(server, "Player");
    }

    WorldCardData data() {
        return WorldCardData.get(level);
    }

    /** Picks a card the way the selection screen does, then lets the server handle it. */
    void pick(String cardId) {
        PacketDistributor.sendToServer(new SelectCardPacket(cardId));
        tick(1);
    }

    void tick(int ticks) {
        Host.run(server, ticks);
    }

    boolean heard(ServerPlayer who, String text) {
        return who.chat.stream().anyMatch(line -> line.getString().contains(text));
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
