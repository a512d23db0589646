/*
 * Shared base for the card tests: before each test it starts a server, takes its overworld and
 * logs in one player, then gives subclasses helpers that drive the mod much as the game would.
 * Cards are chosen through pick, which stores a pending one-card offer in the world's card data,
 * sends the selection packet and runs a tick so the server acts on it. The other helpers post
 * block and interaction events straight to the NeoForge event bus, spawn entities, advance the
 * server and search a player's chat lines.
 */
package com.example.corruptioncards;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardRegistry;
import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.network.SelectCardPacket;

import host.Host;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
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

    /** Offers a card, picks it the way the selection screen does, then lets the server handle it. */
    void pick(String cardId) {
        // The pending offer holds only the chosen card and is stored before the packet goes out.
        // The tick that follows lets the server process the packet, so callers can check the
        // card's effects as soon as pick returns.
        data().setPendingSelection(player.getUUID(), List.of(card(cardId)), false);
        PacketDistributor.sendToServer(new SelectCardPacket(cardId));
        tick(1);
    }

    static CardData card(String id) {
        // Exact id match; orElseThrow fails the test with NoSuchElementException when no
        // registered card has that id.
        return CardRegistry.getAllCards().stream().filter(card -> card.id().equals(id)).findFirst().orElseThrow();
    }

    void tick(int ticks) {
        Host.run(server, ticks);
    }

    boolean heard(ServerPlayer who, String text) {
        // Substring match on any received line, so callers can check just part of a message.
        return who.chat.stream().anyMatch(line -> line.getString().contains(text));
    }

    /** Right-clicks the top of a block with the main hand, as the game posts it. */
    void rightClickBlock(BlockPos pos) {
        // The hit point is the centre of the block's top face, matching Direction.UP: x and z are
        // offset by 0.5 and y is one above the block's origin.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
    }

    void breakBlockAt(BlockPos pos) {
        // Posting the event does not remove the block itself, so tests see only what listeners do
        // in response, using the block's current state.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player));
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The position is set before addFreshEntity so join listeners see the entity where the
        // test placed it.
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
