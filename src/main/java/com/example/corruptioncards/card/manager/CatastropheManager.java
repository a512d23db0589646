/*
 * Keeps the timers, counters and in-flight projectile lists for a set of timed world events, and
 * moves them to and from an NBT compound. load reads the stored values first. It then gives each
 * event a random or fixed starting countdown when that event's card id is in the active permanent
 * cards and its counters are still zero. Finally it reads a few optional keys and the star and
 * meteor lists. Other code drives the events through the getters, the setters and the live
 * collections they return; resetDailyCounters clears the per-day fields, and save writes the keys
 * load reads.
 */
package com.example.corruptioncards.card.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Every counter is a plain int with no bounds check, and nothing here decrements it; load treats
 * zero as "not scheduled" when it decides whether to seed a countdown.
 */
public class CatastropheManager {
    /**
     * Saved as a compound with X, Y, Z and Ticks; records are immutable, so a changed tick count
     * means replacing the list element.
     */
    public record ActiveFallenStar(double x, double y, double z, int remainingTicks) {}
    /**
     * Start and target points plus the full and remaining flight time; load substitutes 140 for
     * totalTicks when a stored entry has no TotalTicks key.
     */
    public record ActiveAstralMeteor(double startX, double startY, double startZ, double targetX, double targetY, double targetZ, int totalTicks, int remainingTicks) {}

    /**
     * These lists are final and handed out by reference from the getters, so callers add and
     * remove entries in place; load clears them before refilling.
     */
    private final List<ActiveFallenStar> activeFallenStars = new ArrayList<>();
    private final List<ActiveAstralMeteor> activeAstralMeteors = new ArrayList<>();
    
    /**
     * For each cooldown/duration pair, load seeds a new cooldown only when both are zero, so an
     * event whose duration is still running is not rescheduled on load.
     */
    private int earthquakeCooldown = 0;
    private int earthquakeDuration = 0;
    private int hordeCooldown = 0;
    private int hordeDuration = 0;
    private int huntCooldown = 0;
    private int huntDuration = 0;
    private int fallenStarCooldown = 0;
    /**
     * Zeroed by resetDailyCounters along with the other per-day fields.
     */
    private int fallenStarsCountToday = 0;
    private int astralAnnihilationCooldown = 0;
    /**
     * Once true, load stops seeding netherInvasionTimer even if the timer is zero.
     */
    private boolean netherPortalOpened = false;
    private int netherInvasionTimer = 0;
    /**
     * Unlike most fields, this is not read in the first block of load; it is seeded first and then
     * replaced by the stored value if the key exists.
     */
    private int explosiveBarrelCooldown = 0;
    private int luckyKingCooldown = 0;
    /**
     * Read only when its key is present; otherwise load keeps the in-memory value rather than
     * resetting it.
     */
    private boolean luckyKingSpawnedToday = false;
    private int infestationCooldown = 0;
    private int infestationDuration = 0;
    private int worldBossCooldown = 0;

    /**
     * The chicken fields form one group; resetDailyCounters zeroes the cooldown, remaining spawns
     * and delay but leaves the target X and Z unchanged.
     */
    private int chickenChokeyCooldown = 0;
    private int chickenChokeyRemainingSpawns = 0;
    private int chickenChokeySpawnDelay = 0;
    private double chickenChokeyTargetX = 0;
    private double chickenChokeyTargetZ = 0;

    private int silverfishCooldown = 0;
    private int silverfishDuration = 0;
    /**
     * Null means no tracked entity; save writes the key only when this is non-null, and load sets
     * it back to null when the key is absent.
     */
    private UUID activeSilverfishUuid = null;
    private int unknownCooldown = 0;
    /**
     * A float that is saved and loaded as-is; neither the seeding in load nor resetDailyCounters
     * touches it.
     */
    private float hiddenMysteryShift = 0.0f;

    private int symphonyCooldown = 0;
    private int symphonyCurrentWave = 0;
    private int symphonyWaveDelay = 0;
    /**
     * Null means no arena; it is stored as three separate int keys, and only the X key's presence
     * decides whether load rebuilds it.
     */
    private BlockPos symphonyArenaCenter = null;
    private int symphonyPrepTicks = 0;
    private int symphonyMobCheckCooldown = 0;
    private int symphonyMobsToSpawn = 0;
    private int symphonySpawnTimer = 0;
    /**
     * Persisted as a list of compounds that each carry one UUID; as a set it drops duplicate ids.
     */
    private final Set<UUID> symphonyParticipants = new HashSet<>();
    /**
     * This map and the fire position list below exist only in memory; neither save nor load reads
     * or writes them, so they start empty after a reload.
     */
    private final Map<BlockPos, BlockState> symphonyOriginalBlockStates = new HashMap<>();
    private final List<BlockPos> symphonyActiveFirePositions = new ArrayList<>();

    /**
     * Missing keys read as zero, false or 0.0 through CompoundTag's getters, so an empty tag
     * leaves every scalar at its default before seeding runs. Seeding must follow the scalar
     * reads, because it tests the loaded values for zero.
     */
    public void load(CompoundTag tag, List<String> activePermanentCards, Random random) {
        this.earthquakeCooldown = tag.getInt("EarthquakeCooldown");
        this.earthquakeDuration = tag.getInt("EarthquakeDuration");
        this.hordeCooldown = tag.getInt("HordeCooldown");
        this.hordeDuration = tag.getInt("HordeDuration");
        this.huntCooldown = tag.getInt("HuntCooldown");
        this.huntDuration = tag.getInt("HuntDuration");
        this.fallenStarCooldown = tag.getInt("FallenStarCooldown");
        this.fallenStarsCountToday = tag.getInt("FallenStarsCountToday");
        this.astralAnnihilationCooldown = tag.getInt("AstralAnnihilationCooldown");
        this.netherPortalOpened = tag.getBoolean("NetherPortalOpened");
        this.netherInvasionTimer = tag.getInt("NetherInvasionTimer");
        this.infestationCooldown = tag.getInt("InfestationCooldown");
        this.infestationDuration = tag.getInt("InfestationDuration");
        this.worldBossCooldown = tag.getInt("WorldBossCooldown");
        this.chickenChokeyCooldown = tag.getInt("ChickenChokeyCooldown");
        this.chickenChokeyRemainingSpawns = tag.getInt("ChickenChokeyRemainingSpawns");
        this.chickenChokeySpawnDelay = tag.getInt("ChickenChokeySpawnDelay");
        this.chickenChokeyTargetX = tag.getDouble("ChickenChokeyTargetX");
        this.chickenChokeyTargetZ = tag.getDouble("ChickenChokeyTargetZ");
        this.silverfishCooldown = tag.getInt("SilverfishCooldown");
        this.silverfishDuration = tag.getInt("SilverfishDuration");
        this.unknownCooldown = tag.getInt("UnknownCooldown");
        this.hiddenMysteryShift = tag.getFloat("HiddenMysteryShift");
        this.symphonyCooldown = tag.getInt("SymphonyCooldown");
        this.symphonyCurrentWave = tag.getInt("SymphonyCurrentWave");
        this.symphonyWaveDelay = tag.getInt("SymphonyWaveDelay");
        this.symphonyPrepTicks = tag.getInt("SymphonyPrepTicks");
        this.symphonyMobCheckCooldown = tag.getInt("SymphonyMobCheckCooldown");
        this.symphonyMobsToSpawn = tag.getInt("SymphonyMobsToSpawn");
        this.symphonySpawnTimer = tag.getInt("SymphonySpawnTimer");

        // If only the X key is present, the Y and Z reads fall back to zero and the centre is
        // still built.
        if (tag.contains("SymphonyCenterX")) {
            this.symphonyArenaCenter = new BlockPos(tag.getInt("SymphonyCenterX"), tag.getInt("SymphonyCenterY"), tag.getInt("SymphonyCenterZ"));
        } else this.symphonyArenaCenter = null;
        
        // Cleared before refilling so that a second load replaces the set instead of merging into
        // it.
        this.symphonyParticipants.clear();
        // Only a list tag of compound elements is read, so a key of any other type is ignored.
        // Entries without a UUID are skipped.
        if (tag.contains("SymphonyParticipants", Tag.TAG_LIST)) {
            ListTag participantList = tag.getList("SymphonyParticipants", Tag.TAG_COMPOUND);
            for (int i = 0; i < participantList.size(); i++) {
                CompoundTag uuidTag = participantList.getCompound(i);
                if (uuidTag.hasUUID("UUID")) {
                    this.symphonyParticipants.add(uuidTag.getUUID("UUID"));
                }
            }
        }

        // Symphony gets a fixed 240000-tick countdown, and only when no wave is in progress.
        if (activePermanentCards.contains("symphony_of_ruin") && this.symphonyCooldown == 0 && this.symphonyCurrentWave == 0) {
            this.symphonyCooldown = 240000;
        }

        if (activePermanentCards.contains("world_bosses") && this.worldBossCooldown == 0) {
            // nextInt(36000) yields 0 to 35999, so the countdown lands between 36000 and 71999
            // ticks.
            this.worldBossCooldown = 36000 + random.nextInt(36000);
        }

        // At this point explosiveBarrelCooldown has not been read from the tag yet, so the test
        // sees the in-memory value; a stored ExplosiveBarrelCooldown key, which save always
        // writes, later overwrites this seed.
        if (activePermanentCards.contains("explosive_barrels") && this.explosiveBarrelCooldown == 0) {
            this.explosiveBarrelCooldown = 2000 + random.nextInt(4000);
        }

        if (activePermanentCards.contains("earthquake") && this.earthquakeCooldown == 0 && this.earthquakeDuration == 0) {
            // Range 6000 to 35999 ticks; for example nextInt returning 12000 gives 18000.
            this.earthquakeCooldown = 6000 + random.nextInt(30000);
        }
        if (activePermanentCards.contains("monster_horde") && this.hordeCooldown == 0 && this.hordeDuration == 0) {
            // Range 6000 to 23999 ticks.
            this.hordeCooldown = 6000 + random.nextInt(18000);
        }
        if (activePermanentCards.contains("the_hunt") && this.huntCooldown == 0 && this.huntDuration == 0) {
            // Range 24000 to 47999 ticks.
            this.huntCooldown = 24000 + random.nextInt(24000);
        }
        if (activePermanentCards.contains("infestation") && this.infestationCooldown == 0 && this.infestationDuration == 0) {
            // Range 12000 to 35999 ticks.
            this.infestationCooldown = 12000 + random.nextInt(24000);
        }
        if (activePermanentCards.contains("unknown") && this.unknownCooldown == 0) {
            // Only the cooldown is checked here, since this event has no duration field.
            this.unknownCooldown = 24000 + random.nextInt(24000);
        }
        if (activePermanentCards.contains("immortal_silverfish") && this.silverfishCooldown == 0 && this.silverfishDuration == 0) {
            // Same 12000 to 35999 range as infestation, and likewise skipped while a duration is
            // running.
            this.silverfishCooldown = 12000 + random.nextInt(24000);
        }

        if (activePermanentCards.contains("astral_annihilation") && this.astralAnnihilationCooldown == 0) {
            // Range 18000 to 35999 ticks.
            this.astralAnnihilationCooldown = 18000 + random.nextInt(18000);
        }

        if (activePermanentCards.contains("nether_invasion") && this.netherInvasionTimer == 0 && !this.netherPortalOpened) {
            // A fixed 1800 ticks, applied only while the portal flag is false and the timer is
            // zero.
            this.netherInvasionTimer = 1800;
        }

        // These three keys are read after seeding, so a stored value wins over a seeded one; an
        // absent key leaves the field as it already was in memory.
        if (tag.contains("LuckyKingCooldown")) this.luckyKingCooldown = tag.getInt("LuckyKingCooldown");
        if (tag.contains("LuckyKingSpawnedToday")) this.luckyKingSpawnedToday = tag.getBoolean("LuckyKingSpawnedToday");
        if (tag.contains("ExplosiveBarrelCooldown")) this.explosiveBarrelCooldown = tag.getInt("ExplosiveBarrelCooldown");
        
        // hasUUID guards the read, so an absent key clears the field instead of leaving a stale
        // id.
        if (tag.hasUUID("ActiveSilverfishUuid")) {
            this.activeSilverfishUuid = tag.getUUID("ActiveSilverfishUuid");
        } else this.activeSilverfishUuid = null;

        // Cleared first for the same reason as the participants; entries are read without checks,
        // so missing coordinates become 0.0 and missing Ticks becomes 0.
        this.activeFallenStars.clear();
        if (tag.contains("ActiveFallenStars", Tag.TAG_LIST)) {
            ListTag starList = tag.getList("ActiveFallenStars", Tag.TAG_COMPOUND);
            for (int i = 0; i < starList.size(); i++) {
                CompoundTag starTag = starList.getCompound(i);
                this.activeFallenStars.add(new ActiveFallenStar(starTag.getDouble("X"), starTag.getDouble("Y"), starTag.getDouble("Z"), starTag.getInt("Ticks")));
            }
        }

        // Meteors are restored the same way, in stored order, with the TotalTicks fallback below.
        this.activeAstralMeteors.clear();
        if (tag.contains("ActiveAstralMeteors", Tag.TAG_LIST)) {
            ListTag meteorList = tag.getList("ActiveAstralMeteors", Tag.TAG_COMPOUND);
            for (int i = 0; i < meteorList.size(); i++) {
                CompoundTag meteorTag = meteorList.getCompound(i);
                this.activeAstralMeteors.add(new ActiveAstralMeteor(
                    meteorTag.getDouble("StartX"), meteorTag.getDouble("StartY"), meteorTag.getDouble("StartZ"),
                    meteorTag.getDouble("TargetX"), meteorTag.getDouble("TargetY"), meteorTag.getDouble("TargetZ"),
                    meteorTag.contains("TotalTicks") ? meteorTag.getInt("TotalTicks") : 140,
                    meteorTag.getInt("Ticks")
                ));
            }
        }
    }

    /**
     * Every scalar key is written unconditionally, so a later load finds them all; the list keys
     * are written even when the lists are empty.
     */
    public void save(CompoundTag tag) {
        tag.putInt("EarthquakeCooldown", this.earthquakeCooldown);
        tag.putInt("EarthquakeDuration", this.earthquakeDuration);
        tag.putInt("HordeCooldown", this.hordeCooldown);
        tag.putInt("HordeDuration", this.hordeDuration);
        tag.putInt("HuntCooldown", this.huntCooldown);
        tag.putInt("HuntDuration", this.huntDuration);
        tag.putInt("FallenStarCooldown", this.fallenStarCooldown);
        tag.putInt("FallenStarsCountToday", this.fallenStarsCountToday);
        tag.putInt("AstralAnnihilationCooldown", this.astralAnnihilationCooldown);
        tag.putBoolean("NetherPortalOpened", this.netherPortalOpened);
        tag.putInt("NetherInvasionTimer", this.netherInvasionTimer);
        tag.putInt("ExplosiveBarrelCooldown", this.explosiveBarrelCooldown);
        tag.putInt("LuckyKingCooldown", this.luckyKingCooldown);
        tag.putBoolean("LuckyKingSpawnedToday", this.luckyKingSpawnedToday);
        tag.putInt("InfestationCooldown", this.infestationCooldown);
        tag.putInt("InfestationDuration", this.infestationDuration);
        tag.putInt("WorldBossCooldown", this.worldBossCooldown);
        tag.putInt("ChickenChokeyCooldown", this.chickenChokeyCooldown);
        tag.putInt("ChickenChokeyRemainingSpawns", this.chickenChokeyRemainingSpawns);
        tag.putInt("ChickenChokeySpawnDelay", this.chickenChokeySpawnDelay);
        tag.putDouble("ChickenChokeyTargetX", this.chickenChokeyTargetX);
        tag.putDouble("ChickenChokeyTargetZ", this.chickenChokeyTargetZ);
        tag.putInt("UnknownCooldown", this.unknownCooldown);
        tag.putFloat("HiddenMysteryShift", this.hiddenMysteryShift);
        tag.putInt("SilverfishCooldown", this.silverfishCooldown);
        tag.putInt("SilverfishDuration", this.silverfishDuration);
        tag.putInt("SymphonyCooldown", this.symphonyCooldown);
        tag.putInt("SymphonyCurrentWave", this.symphonyCurrentWave);
        tag.putInt("SymphonyWaveDelay", this.symphonyWaveDelay);
        tag.putInt("SymphonyPrepTicks", this.symphonyPrepTicks);
        tag.putInt("SymphonyMobCheckCooldown", this.symphonyMobCheckCooldown);
        tag.putInt("SymphonyMobsToSpawn", this.symphonyMobsToSpawn);
        tag.putInt("SymphonySpawnTimer", this.symphonySpawnTimer);
        // Leaving the keys out when the centre is null is how load knows to restore null.
        if (this.symphonyArenaCenter != null) {
            tag.putInt("SymphonyCenterX", this.symphonyArenaCenter.getX());
            tag.putInt("SymphonyCenterY", this.symphonyArenaCenter.getY());
            tag.putInt("SymphonyCenterZ", this.symphonyArenaCenter.getZ());
        }
        
        // A new list is built on each save, so the stored list reflects the set's current contents
        // only.
        ListTag participantList = new ListTag();
        for (UUID uuid : this.symphonyParticipants) {
            CompoundTag uuidTag = new CompoundTag();
            uuidTag.putUUID("UUID", uuid);
            participantList.add(uuidTag);
        }
        tag.put("SymphonyParticipants", participantList);
        
        // Skipped when null, which pairs with the hasUUID check in load.
        if (this.activeSilverfishUuid != null) tag.putUUID("ActiveSilverfishUuid", this.activeSilverfishUuid);

        // Each star becomes one compound under the same four keys that load reads back.
        ListTag starList = new ListTag();
        for (ActiveFallenStar star : this.activeFallenStars) {
            CompoundTag starTag = new CompoundTag();
            starTag.putDouble("X", star.x());
            starTag.putDouble("Y", star.y());
            starTag.putDouble("Z", star.z());
            starTag.putInt("Ticks", star.remainingTicks());
            starList.add(starTag);
        }
        tag.put("ActiveFallenStars", starList);

        // Meteors always include TotalTicks, so the 140 fallback in load only affects tags written
        // without it.
        tag.put("ActiveAstralMeteors", buildAstralMeteorList());
    }

    @NotNull
    private ListTag buildAstralMeteorList() {
        ListTag meteorList = new ListTag();
        for (ActiveAstralMeteor meteor : this.activeAstralMeteors) {
            CompoundTag meteorTag = new CompoundTag();
            meteorTag.putDouble("StartX", meteor.startX());
            meteorTag.putDouble("StartY", meteor.startY());
            meteorTag.putDouble("StartZ", meteor.startZ());
            meteorTag.putDouble("TargetX", meteor.targetX());
            meteorTag.putDouble("TargetY", meteor.targetY());
            meteorTag.putDouble("TargetZ", meteor.targetZ());
            meteorTag.putInt("TotalTicks", meteor.totalTicks());
            meteorTag.putInt("Ticks", meteor.remainingTicks());
            meteorList.add(meteorTag);
        }
        return meteorList;
    }

    /**
     * Clears only the per-day fields; fallenStarCooldown, the chicken target coordinates and every
     * other cooldown carry over unchanged.
     */
    public void resetDailyCounters() {
        this.fallenStarsCountToday = 0;
        this.luckyKingSpawnedToday = false;
        this.luckyKingCooldown = 0;
        this.chickenChokeyCooldown = 0;
        this.chickenChokeyRemainingSpawns = 0;
        this.chickenChokeySpawnDelay = 0;
    }

    /**
     * Returns the live lists, not copies, so a caller's additions or removals are what the next
     * save writes.
     */
    public List<ActiveFallenStar> getActiveFallenStars() { return activeFallenStars; }
    public List<ActiveAstralMeteor> getActiveAstralMeteors() { return activeAstralMeteors; }

    public int getAstralAnnihilationCooldown() { return astralAnnihilationCooldown; }
    /**
     * Setters store values without clamping, so a negative value set here is saved and loaded back
     * as-is.
     */
    public void setAstralAnnihilationCooldown(int astralAnnihilationCooldown) { this.astralAnnihilationCooldown = astralAnnihilationCooldown; }
    public boolean isNetherPortalOpened() { return netherPortalOpened; }
    /**
     * Setting this to true stops load from re-seeding the nether invasion timer on later loads.
     */
    public void setNetherPortalOpened(boolean netherPortalOpened) { this.netherPortalOpened = netherPortalOpened; }
    public int getNetherInvasionTimer() { return netherInvasionTimer; }
    public void setNetherInvasionTimer(int netherInvasionTimer) { this.netherInvasionTimer = netherInvasionTimer; }
    public int getExplosiveBarrelCooldown() { return explosiveBarrelCooldown; }
    public void setExplosiveBarrelCooldown(int explosiveBarrelCooldown) { this.explosiveBarrelCooldown = explosiveBarrelCooldown; }
    public int getWorldBossCooldown() { return worldBossCooldown; }
    /**
     * Setting zero here while the world_bosses card is active lets the next load draw a fresh
     * random countdown.
     */
    public void setWorldBossCooldown(int worldBossCooldown) { this.worldBossCooldown = worldBossCooldown; }
    public int getInfestationCooldown() { return infestationCooldown; }
    public void setInfestationCooldown(int infestationCooldown) { this.infestationCooldown = infestationCooldown; }
    public int getInfestationDuration() { return infestationDuration; }
    public void setInfestationDuration(int infestationDuration) { this.infestationDuration = infestationDuration; }
    public int getLuckyKingCooldown() { return luckyKingCooldown; }
    public void setLuckyKingCooldown(int luckyKingCooldown) { this.luckyKingCooldown = luckyKingCooldown; }
    public boolean isLuckyKingSpawnedToday() { return luckyKingSpawnedToday; }
    public void setLuckyKingSpawnedToday(boolean luckyKingSpawnedToday) { this.luckyKingSpawnedToday = luckyKingSpawnedToday; }
    public int getFallenStarCooldown() { return fallenStarCooldown; }
    public void setFallenStarCooldown(int fallenStarCooldown) { this.fallenStarCooldown = fallenStarCooldown; }
    public int getFallenStarsCountToday() { return fallenStarsCountToday; }
    public void setFallenStarsCountToday(int fallenStarsCountToday) { this.fallenStarsCountToday = fallenStarsCountToday; }
    public int getHuntCooldown() { return huntCooldown; }
    public void setHuntCooldown(int huntCooldown) { this.huntCooldown = huntCooldown; }
    public int getHuntDuration() { return huntDuration; }
    public void setHuntDuration(int huntDuration) { this.huntDuration = huntDuration; }
    public int getHordeCooldown() { return hordeCooldown; }
    public void setHordeCooldown(int hordeCooldown) { this.hordeCooldown = hordeCooldown; }
    public int getHordeDuration() { return hordeDuration; }
    public void setHordeDuration(int hordeDuration) { this.hordeDuration = hordeDuration; }
    public int getEarthquakeCooldown() { return earthquakeCooldown; }
    public void setEarthquakeCooldown(int earthquakeCooldown) { this.earthquakeCooldown = earthquakeCooldown; }
    public int getEarthquakeDuration() { return earthquakeDuration; }
    public void setEarthquakeDuration(int earthquakeDuration) { this.earthquakeDuration = earthquakeDuration; }
    public int getChickenChokeyCooldown() { return chickenChokeyCooldown; }
    public void setChickenChokeyCooldown(int val) { this.chickenChokeyCooldown = val; }
    public int getChickenChokeyRemainingSpawns() { return chickenChokeyRemainingSpawns; }
    public void setChickenChokeyRemainingSpawns(int val) { this.chickenChokeyRemainingSpawns = val; }
    public int getChickenChokeySpawnDelay() { return chickenChokeySpawnDelay; }
    public void setChickenChokeySpawnDelay(int val) { this.chickenChokeySpawnDelay = val; }
    public double getChickenChokeyTargetX() { return chickenChokeyTargetX; }
    public void setChickenChokeyTargetX(double val) { this.chickenChokeyTargetX = val; }
    public double getChickenChokeyTargetZ() { return chickenChokeyTargetZ; }
    public void setChickenChokeyTargetZ(double val) { this.chickenChokeyTargetZ = val; }
    public int getUnknownCooldown() { return unknownCooldown; }
    public void setUnknownCooldown(int unknownCooldown) { this.unknownCooldown = unknownCooldown; }
    public float getHiddenMysteryShift() { return hiddenMysteryShift; }
    public void setHiddenMysteryShift(float hiddenMysteryShift) { this.hiddenMysteryShift = hiddenMysteryShift; }
    public int getSilverfishCooldown() { return silverfishCooldown; }
    public void setSilverfishCooldown(int silverfishCooldown) { this.silverfishCooldown = silverfishCooldown; }
    public int getSilverfishDuration() { return silverfishDuration; }
    public void setSilverfishDuration(int silverfishDuration) { this.silverfishDuration = silverfishDuration; }
    public UUID getActiveSilverfishUuid() { return activeSilverfishUuid; }
    /**
     * Accepts null, which save turns into an absent key.
     */
    public void setActiveSilverfishUuid(UUID activeSilverfishUuid) { this.activeSilverfishUuid = activeSilverfishUuid; }
    
    public int getSymphonyCooldown() { return symphonyCooldown; }
    public void setSymphonyCooldown(int val) { this.symphonyCooldown = val; }
    public int getSymphonyCurrentWave() { return symphonyCurrentWave; }
    public void setSymphonyCurrentWave(int val) { this.symphonyCurrentWave = val; }
    public BlockPos getSymphonyArenaCenter() { return symphonyArenaCenter; }
    /**
     * Setting null makes save omit the centre keys, so the arena is also null after a reload.
     */
    public void setSymphonyArenaCenter(BlockPos val) { this.symphonyArenaCenter = val; }
    public int getSymphonyPrepTicks() { return symphonyPrepTicks; }
    public void setSymphonyPrepTicks(int val) { this.symphonyPrepTicks = val; }
    public int getSymphonyMobCheckCooldown() { return symphonyMobCheckCooldown; }
    public void setSymphonyMobCheckCooldown(int val) { this.symphonyMobCheckCooldown = val; }
    public int getSymphonyMobsToSpawn() { return symphonyMobsToSpawn; }
    public void setSymphonyMobsToSpawn(int val) { this.symphonyMobsToSpawn = val; }
    public int getSymphonySpawnTimer() { return symphonySpawnTimer; }
    public void setSymphonySpawnTimer(int val) { this.symphonySpawnTimer = val; }
    /**
     * The returned set is the live field, so adding or removing participants here changes what
     * save writes.
     */
    public Set<UUID> getSymphonyParticipants() { return symphonyParticipants; }
    /**
     * Changes made through this map are never persisted, because save ignores it.
     */
    public Map<BlockPos, BlockState> getSymphonyOriginalBlockStates() { return symphonyOriginalBlockStates; }
    /**
     * Like the block state map, this list is not saved and starts empty after a reload.
     */
    public List<BlockPos> getSymphonyActiveFirePositions() { return symphonyActiveFirePositions; }
}
