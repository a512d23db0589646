/*
 * Schedules and opens the daily card-selection screen for each player on the server. Each player's
 * persistent data holds a CorruptionCards compound with LastCardDay and HasSeenIntro, while
 * WorldCardData keeps the cards offered but not yet chosen. Login, respawn and a periodic day
 * check store a DelayedAction per player UUID; each tick of that player counts it down and, at
 * zero, sends CheckCardStatusPacket with the pending cards so the client opens the screen. The day
 * number is the overworld day time divided by 24000, so all players share one calendar.
 */
package com.example.corruptioncards;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardManager;
import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.network.CheckCardStatusPacket;
import com.example.corruptioncards.network.UpdateCardCachePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The annotation subscribes the static methods below to the game event bus automatically, which is
 * why the mod constructor does not register this class.
 */
@EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID)
public class ServerModEvents {

    /**
     * Shared by all players and bumped once per player tick, so the full scan runs every 20 player
     * ticks overall: with 4 players online that is about every 5 server ticks, not once a second.
     */
    private static int dayCheckCounter = 0;

    // Delay in ticks before the card screen opens, and whether to show the intro
    private record DelayedAction(int ticksLeft, boolean showIntro) {}

    // Map to track pending actions (e.g., screen opening) for each player
    private static final Map<UUID, DelayedAction> pendingOpenDelayMap = new HashMap<>();

    // Schedules a card screen reopen for a player
    public static void scheduleCardReopen(UUID uuid, int ticks, boolean showIntro) {
        // Overwrites any action already waiting for that player, restarting its countdown.
        pendingOpenDelayMap.put(uuid, new DelayedAction(ticks, showIntro));
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only a death clone copies the compound; copy() gives the new player entity its own tag,
        // so LastCardDay and HasSeenIntro survive dying and no day's cards are offered twice.
        if (event.isWasDeath()) {
            CompoundTag oldData = event.getOriginal().getPersistentData();
            if (oldData.contains("CorruptionCards")) {
                CompoundTag modData = oldData.getCompound("CorruptionCards");
                CompoundTag newData = event.getEntity().getPersistentData();
                newData.put("CorruptionCards", modData.copy());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = (ServerLevel) player.level();
            UUID uuid = player.getUUID();
            // Day index: a day time of 50000 gives 50000 / 24000 = 2. requireNonNull throws at
            // once if the player has no server.
            long currentDay = Objects.requireNonNull(player.getServer()).overworld().getDayTime() / 24000L;

            WorldCardData data = WorldCardData.get(level);

            // Synchronize lucky and permanent cards on join
            List<String> lucky = data.getLastCardDay() == currentDay ?
                    data.getActiveLuckyCards() : new ArrayList<>();
            // Lucky cards above are sent only if the world's last card day is today, otherwise as
            // an empty list; permanent cards are sent on every login.
            List<String> permanent = data.getActivePermanentCards();

            // Use UpdateCardCachePacket to refresh the client's card cache
            PacketDistributor.sendToPlayer(player, new UpdateCardCachePacket(lucky, permanent));

            CompoundTag tag = player.getPersistentData();
            CompoundTag modData;
            // A missing compound is created and put into the player tag before use, so the putLong
            // and putBoolean calls below land in the saved data.
            if (tag.contains("CorruptionCards")) {
                modData = tag.getCompound("CorruptionCards");
            } else {
                modData = new CompoundTag();
                tag.put("CorruptionCards", modData);
            }

            // -1 marks a player who was never given cards, so even day 0 counts as new.
            long lastCardDay = modData.contains("LastCardDay") ? modData.getLong("LastCardDay") : -1L;
            // getBoolean yields false when the key is missing, so a first-time player sees the
            // intro.
            boolean hasSeenIntro = modData.getBoolean("HasSeenIntro");

            // Check if a previous card selection was left unfinished
            if (data.hasPendingSelection(uuid)) {
                // An unfinished choice takes priority: the same cards reopen after 80 ticks, and
                // the return stops a new set from replacing them.
                boolean showIntro = data.shouldShowPendingIntro(uuid);
                // Reopen the menu after a delay
                pendingOpenDelayMap.put(uuid, new DelayedAction(80, showIntro));
                return;
            }

            // Generate new cards if it's a new day for this player
            if (lastCardDay < currentDay) {
                // HasSeenIntro is saved as soon as the cards are generated, not when the player
                // picks one, so the intro flag for an unfinished selection is kept in
                // WorldCardData instead.
                boolean isFirstTimeOverall = !hasSeenIntro;
                List<CardData> cards = CardManager.getRandomCardsForSelection(level);
                data.setPendingSelection(uuid, cards, isFirstTimeOverall);

                // Storing today's day here keeps the periodic scan in onPlayerTick from generating
                // a second set.
                modData.putLong("LastCardDay", currentDay);
                if (isFirstTimeOverall) {
                    modData.putBoolean("HasSeenIntro", true);
                }

                // Schedule the screen to pop-up after 3 seconds (60 ticks)
                pendingOpenDelayMap.put(uuid, new DelayedAction(60, isFirstTimeOverall));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = (ServerLevel) player.level();
            UUID uuid = player.getUUID();
            WorldCardData data = WorldCardData.get(level);

            // Reopen card menu after respawning if still pending selection
            if (data.hasPendingSelection(uuid)) {
                boolean showIntro = data.shouldShowPendingIntro(uuid);
                // Uses a shorter 40-tick delay; without a pending selection a respawn schedules
                // nothing.
                pendingOpenDelayMap.put(uuid, new DelayedAction(40, showIntro));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = (ServerLevel) player.level();
            UUID uuid = player.getUUID();
            WorldCardData data = WorldCardData.get(level);

            // Count down the pending delayed action
            if (pendingOpenDelayMap.containsKey(uuid)) {
                DelayedAction action = pendingOpenDelayMap.get(uuid);
                // Records are immutable, so the decremented count is put back as a new record
                // below; an action scheduled with 60 ticks fires on this player's 60th tick after
                // scheduling.
                int ticksLeft = action.ticksLeft() - 1;
                // A starting count of zero or less fires on the next tick.
                if (ticksLeft <= 0) {
                    // Removed before sending so the screen is requested only once per scheduled
                    // action.
                    pendingOpenDelayMap.remove(uuid);
                    List<CardData> cards = data.getPendingCards(uuid);
                    // An empty pending list means nothing is stored for the player, so fresh cards
                    // are generated and saved to keep the later choice matching what was shown.
                    if (cards.isEmpty()) {
                        // Safety fallback: replacement if data was lost
                        cards = CardManager.getRandomCardsForSelection(level);
                        data.setPendingSelection(uuid, cards, action.showIntro());
                    }
                    // Trigger client selection screen via CheckCardStatusPacket
                    PacketDistributor.sendToPlayer(player, new CheckCardStatusPacket(true, action.showIntro(), cards));
                } else {
                    pendingOpenDelayMap.put(uuid, new DelayedAction(ticksLeft, action.showIntro()));
                }
            }

            dayCheckCounter++;
            if (dayCheckCounter >= 20) {
                dayCheckCounter = 0;
                long currentDay = level.getServer().overworld().getDayTime() / 24000L;

                // Every online player is checked, whatever level they are in, since the shared
                // counter may always reach 20 on the same player's tick.
                for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
                    UUID pUuid = p.getUUID();
                    CompoundTag pTag = p.getPersistentData();
                    CompoundTag modData;
                    if (pTag.contains("CorruptionCards")) {
                        modData = pTag.getCompound("CorruptionCards");
                    } else {
                        modData = new CompoundTag();
                        pTag.put("CorruptionCards", modData);
                    }

                    long lastCardDay = modData.contains("LastCardDay") ? modData.getLong("LastCardDay") : -1L;

                    // Players still holding an unchosen selection are skipped so their cards are
                    // not replaced, and their LastCardDay is left unchanged, so a later scan still
                    // offers them the new day once the pending selection is gone.
                    if (lastCardDay < currentDay && !data.hasPendingSelection(pUuid)) {
                        List<CardData> cards = CardManager.getRandomCardsForSelection(level);
                        // The daily scan never shows the intro; only a login by a player without
                        // HasSeenIntro does.
                        data.setPendingSelection(pUuid, cards, false);
                        modData.putLong("LastCardDay", currentDay);
                        // Standard daily pop-up uses a 3-second delay
                        pendingOpenDelayMap.put(pUuid, new DelayedAction(60, false));
                    }
                }
            }
        }
    }
}
