// Stand-in for the game class of this name (see README).
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    public final Map<UUID, CompoundTag> saved = new HashMap<>();
    public final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), u -> new PlayerAdvancements());
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.sendSystemMessage(message, overlay);
    }

    public ServerPlayer login(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name, uuid);
        CompoundTag data = saved.get(uuid);
        if (data != null) player.getPersistentData().merge(data);
        place(player);
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().joinWorld(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private ServerPlayer place(ServerPlayer player) {
        // Fixed spot here; the game uses the level spawn or a stored respawn point.
        player.setPos(0.5, 64, 0.5);
        players.add(player);
        server.overworld().addNewPlayer(player);
        return player;
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.getUUID(), player.getPersistentData().copy());
        players.remove(player);
        player.discard();
    }

    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        old.discard();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), old.getName().getString(), old.getUUID());
        if (keepAllPlayerData) player.getPersistentData().merge(old.getPersistentData());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepAllPlayerData));
        place(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAllPlayerData));
        return player;
    }
}
