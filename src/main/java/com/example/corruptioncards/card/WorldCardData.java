/*
 * Keeps the world's card state in one saved file stored with the overworld: active lucky and
 * permanent card ids, the day the lucky cards belong to, each player's offered but unpicked cards,
 * claimed fortune spots and the catastrophe timers. Effects read the lists to see whether a card
 * is on, and they treat lucky ids as valid only while lastCardDay equals the current day index.
 * checkDayChange drops the lucky cards when the day moves and tells every player. addCard adds ids
 * and seeds catastrophe timers for new permanent cards. Changes made through these methods call
 * setDirty so they are written on the next save.
 */
package com.example.corruptioncards.card;

import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.network.UpdateCardCachePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class WorldCardData extends SavedData {
    /**
     * Ids of lucky cards taken on lastCardDay, cleared when the day changes.
     */
    private final List<String> activeLuckyCards = new ArrayList<>();
    /**
     * Ids of permanent cards; no method in this class removes one.
     */
    private final List<String> activePermanentCards = new ArrayList<>();
    /**
     * Day index (day time / 24000) the lucky list belongs to; it starts at 0, so a new world on
     * day 0 never triggers a reset.
     */
    private long lastCardDay = 0L;
    /**
     * Card ids offered to each player and not yet chosen, kept until clearPendingSelection.
     */
    private final Map<UUID, List<String>> pendingCards = new HashMap<>();
    /**
     * Players whose pending offer should show the intro; the flag is saved only alongside a
     * pending entry.
     */
    private final Set<UUID> pendingIntro = new HashSet<>();
    /**
     * Claimed positions packed with BlockPos.asLong, one long per block.
     */
    private final Set<Long> claimedFortunePositions = new HashSet<>();
    private final CatastropheManager catastropheManager = new CatastropheManager();
    // The overworld's random, set on every get() so card timers roll from the level's random
    private RandomSource random;

    // One instance for the whole world, kept in the overworld whatever level is passed in
    public static WorldCardData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().overworld();
        // Created empty on first use, or read through load from the saved file named
        // corruptioncards.
        WorldCardData data = overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(WorldCardData::new, WorldCardData::load, null), "corruptioncards");
        // Reset on each call, so addCard rolls from the overworld random of the latest get.
        data.random = overworld.random;
        return data;
    }

    public static WorldCardData load(CompoundTag tag, HolderLookup.Provider registries) {
        WorldCardData data = new WorldCardData();
        // A missing key gives an empty list, so a save without card data loads with no cards.
        readStrings(tag.getList("ActiveLuckyCards", Tag.TAG_STRING), data.activeLuckyCards);
        readStrings(tag.getList("ActivePermanentCards", Tag.TAG_STRING), data.activePermanentCards);
        data.lastCardDay = tag.getLong("LastCardDay");

        ListTag pendingList = tag.getList("PendingSelections", Tag.TAG_COMPOUND);
        for (int i = 0; i < pendingList.size(); i++) {
            CompoundTag entry = pendingList.getCompound(i);
            UUID uuid = entry.getUUID("UUID");
            List<String> ids = new ArrayList<>();
            readStrings(entry.getList("Cards", Tag.TAG_STRING), ids);
            data.pendingCards.put(uuid, ids);
            // The intro flag is stored per entry and is rebuilt into the set here.
            if (entry.getBoolean("ShowIntro")) data.pendingIntro.add(uuid);
        }

        for (long pos : tag.getLongArray("ClaimedFortunePositions")) {
            data.claimedFortunePositions.add(pos);
        }

        // The manager rebuilds its timers from the saved compound, with the permanent list loaded
        // above telling it which cards are on.
        data.catastropheManager.load(tag.getCompound("Catastrophes"), data.activePermanentCards, new Random());
        return data;
    }

    @Override
    public @NotNull CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("ActiveLuckyCards", writeStrings(activeLuckyCards));
        tag.put("ActivePermanentCards", writeStrings(activePermanentCards));
        tag.putLong("LastCardDay", lastCardDay);

        ListTag pendingList = new ListTag();
        for (Map.Entry<UUID, List<String>> pending : pendingCards.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("UUID", pending.getKey());
            entry.put("Cards", writeStrings(pending.getValue()));
            // A UUID in pendingIntro that has no pending cards is not written.
            entry.putBoolean("ShowIntro", pendingIntro.contains(pending.getKey()));
            pendingList.add(entry);
        }
        tag.put("PendingSelections", pendingList);

        // Unboxes the set into a long array; the HashSet order does not matter on load.
        tag.putLongArray("ClaimedFortunePositions", claimedFortunePositions.stream().mapToLong(Long::longValue).toArray());

        CompoundTag catastrophes = new CompoundTag();
        catastropheManager.save(catastrophes);
        tag.put("Catastrophes", catastrophes);
        return tag;
    }

    /**
     * Appends to the given list rather than replacing it, so callers pass an empty target.
     */
    private static void readStrings(ListTag list, List<String> into) {
        for (int i = 0; i < list.size(); i++) {
            into.add(list.getString(i));
        }
    }

    private static ListTag writeStrings(List<String> strings) {
        ListTag list = new ListTag();
        for (String s : strings) {
            list.add(StringTag.valueOf(s));
        }
        return list;
    }

    /**
     * The getters return the live lists; a caller that changes them must call setDirty itself.
     */
    public List<String> getActiveLuckyCards() { return activeLuckyCards; }
    public List<String> getActivePermanentCards() { return activePermanentCards; }
    public long getLastCardDay() { return lastCardDay; }
    public CatastropheManager getCatastropheManager() { return catastropheManager; }

    /**
     * Called with the current day index. When it differs from lastCardDay, the lucky cards expire,
     * each online player gets an empty lucky list with the current permanent list, and the
     * catastrophe daily counters reset. Calling it again on the same day does nothing.
     */
    public void checkDayChange(ServerLevel level, long currentDay) {
        if (currentDay != lastCardDay) {
            activeLuckyCards.clear();
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                // The lucky list is already cleared here, so clients drop yesterday's lucky cards.
                PacketDistributor.sendToPlayer(player, new UpdateCardCachePacket(List.of(), activePermanentCards));
            }
            lastCardDay = currentDay;
            catastropheManager.resetDailyCounters();
            setDirty();
        }
    }

    /**
     * Adding an id already in its list does nothing, not even setDirty.
     */
    public void addCard(CardData card) {
        List<String> cards = card.type() == CardType.LUCKY ? activeLuckyCards : activePermanentCards;
        if (cards.contains(card.id())) return;
        cards.add(card.id());
        if (card.type() == CardType.PERMANENT) {
            // Feeding the manager its own state back through load seeds the new card's timers
            CompoundTag state = new CompoundTag();
            catastropheManager.save(state);
            // load lets a saved barrel cooldown win over its seed: an unset one must not, or the first barrel comes at once
            if (state.getInt("ExplosiveBarrelCooldown") == 0) state.remove("ExplosiveBarrelCooldown");
            catastropheManager.load(state, activePermanentCards, new Random(random.nextLong()));
        }
        setDirty();
    }

    public boolean hasPendingSelection(UUID uuid) { return pendingCards.containsKey(uuid); }
    public boolean shouldShowPendingIntro(UUID uuid) { return pendingIntro.contains(uuid); }

    public void setPendingSelection(UUID uuid, List<CardData> cards, boolean showIntro) {
        // Replaces any earlier offer for this player; only ids are stored, and getPendingCards
        // maps them back to cards.
        pendingCards.put(uuid, cards.stream().map(CardData::id).toList());
        if (showIntro) pendingIntro.add(uuid); else pendingIntro.remove(uuid);
        setDirty();
    }

    /**
     * Ids no longer found in CardRegistry are dropped, and a player with no offer gets an empty
     * list.
     */
    public List<CardData> getPendingCards(UUID uuid) {
        // Kept in the order they were offered
        return pendingCards.getOrDefault(uuid, List.of()).stream()
                .flatMap(id -> CardRegistry.getAllCards().stream().filter(card -> card.id().equals(id)))
                .toList();
    }

    public void clearPendingSelection(UUID uuid) {
        pendingCards.remove(uuid);
        pendingIntro.remove(uuid);
        setDirty();
    }

    public boolean hasClaimedFortuneReward(BlockPos pos) { return claimedFortunePositions.contains(pos.asLong()); }

    public void claimFortuneReward(BlockPos pos) {
        claimedFortunePositions.add(pos.asLong());
        setDirty();
    }

    /**
     * These pass through to the catastrophe manager; each setter marks the data dirty so the
     * change is saved.
     */
    public int getHuntCooldown() { return catastropheManager.getHuntCooldown(); }
    public void setHuntCooldown(int val) { catastropheManager.setHuntCooldown(val); setDirty(); }
    public int getHuntDuration() { return catastropheManager.getHuntDuration(); }
    public void setHuntDuration(int val) { catastropheManager.setHuntDuration(val); setDirty(); }
    public int getLuckyKingCooldown() { return catastropheManager.getLuckyKingCooldown(); }
    public void setLuckyKingCooldown(int val) { catastropheManager.setLuckyKingCooldown(val); setDirty(); }
    public boolean isLuckyKingSpawnedToday() { return catastropheManager.isLuckyKingSpawnedToday(); }
    public void setLuckyKingSpawnedToday(boolean val) { catastropheManager.setLuckyKingSpawnedToday(val); setDirty(); }
    public int getSymphonyCooldown() { return catastropheManager.getSymphonyCooldown(); }
    public void setSymphonyCooldown(int val) { catastropheManager.setSymphonyCooldown(val); setDirty(); }
    public int getSymphonyCurrentWave() { return catastropheManager.getSymphonyCurrentWave(); }
    public void setSymphonyCurrentWave(int val) { catastropheManager.setSymphonyCurrentWave(val); setDirty(); }
    public int getSymphonyMobsToSpawn() { return catastropheManager.getSymphonyMobsToSpawn(); }
    public void setSymphonyMobsToSpawn(int val) { catastropheManager.setSymphonyMobsToSpawn(val); setDirty(); }
    public int getSymphonySpawnTimer() { return catastropheManager.getSymphonySpawnTimer(); }
    public void setSymphonySpawnTimer(int val) { catastropheManager.setSymphonySpawnTimer(val); setDirty(); }
}
