// Stand-in for the game class of this name (see README).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final List<Runnable> tasks = new ArrayList<>();

    public MinecraftServer() { this(null); }

    private MinecraftServer(MinecraftServer previous) {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, previous == null ? null : previous.getLevel(key)));
        }
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return playerList; }

    public int getPlayerCount() { return playerList.getPlayers().size(); }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer(BooleanSupplier hasTime) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTime, this));
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
        for (ServerLevel level : getAllLevels()) level.tick(hasTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTime, this));
    }

    /**
     * The game has no such method; this logs everyone out and carries saved data, advancements,
     * level storage and time into a new server.
     */
    public MinecraftServer restart() {
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) playerList.logout(p);
        MinecraftServer next = new MinecraftServer(this);
        next.playerList.saved.putAll(playerList.saved);
        next.playerList.advancements.putAll(playerList.advancements);
        return next;
    }
}
