/*
 * Drives a Nether invasion card from the overworld. Until some player there has completed the
 * enter-the-nether advancement, it only checks for that every 20 ticks; then it announces a
 * one-time incursion and sets the catastrophe manager's portal flag. From then on, a countdown
 * kept in that manager spawns a small group of nether mobs near one random eligible player each
 * time it runs out. The flag and the countdown live in WorldCardData. A wave is skipped, though
 * the countdown still resets, when no player qualifies or too many such mobs already surround the
 * target.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

public class NetherInvasionEffect {

    public static final String CARD_ID = "nether_invasion";

    /**
     * Base delay between waves in game ticks; tick adds 0 to 599 more, so at 20 ticks per second
     * waves come roughly every 90 to 120 seconds.
     */
    private static final int WAVE_INTERVAL = 1800;
    // No new wave while this many demonic mobs are already near the target
    private static final int MAX_DEMONS_NEARBY = 15;

    /**
     * Kept across calls once found; if the lookup yields null, the field stays null and is looked
     * up again at the next 20-tick scan.
     */
    private static AdvancementHolder cachedNetherAdvancement = null;

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        CatastropheManager cm = data.getCatastropheManager();
        boolean portalOpened = cm.isNetherPortalOpened();

        if (!portalOpened && level.getGameTime() % 20 == 0) {
            MinecraftServer server = level.getServer();
            if (cachedNetherAdvancement == null) {
                cachedNetherAdvancement = server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("minecraft", "story/enter_the_nether"));
            }

            if (cachedNetherAdvancement != null) {
                for (ServerPlayer p : level.players()) {
                    if (p.getAdvancements().getOrStartProgress(cachedNetherAdvancement).isDone()) {
                        // Setting the local flag lets this same tick go on to the wave countdown;
                        // one qualifying player is enough, so the loop stops.
                        triggerGlobalIncursion(level, cm, data);
                        portalOpened = true;
                        break;
                    }
                }
            }
        }

        if (!portalOpened) return;

        // Decrementing before the test means a stored value of 1 or less fires a wave this tick;
        // plain decrements are stored without marking the data dirty, and only the reset does
        // that.
        int timer = cm.getNetherInvasionTimer();
        timer--;

        if (timer <= 0) {
            // The new delay of 1800 to 2399 ticks is set even if the wave is then skipped, so a
            // crowded or absent target waits a full interval.
            cm.setNetherInvasionTimer(WAVE_INTERVAL + level.random.nextInt(600));
            data.setDirty();

            ServerPlayer target = getValidRandomPlayer(level);

            // Only attempt to spawn if we aren't already fighting off a mob swarm
            if (target != null && !hasTooManyDemonicMobs(level, target)) {
                spawnDemonicWave(level, target);
            }
        } else {
            cm.setNetherInvasionTimer(timer);
        }
    }

    /**
     * Sets and saves the flag before announcing, so tick never triggers this twice; the message
     * and the low-pitched sound reach only players in this level, each at their own position.
     */
    private static void triggerGlobalIncursion(ServerLevel level, CatastropheManager cm, WorldCardData data) {
        cm.setNetherPortalOpened(true);
        data.setDirty();
        for (ServerPlayer p : level.players()) {
            p.sendSystemMessage(Component.literal("§4§l⚠ HELLISH INCURSION ⚠ §8| §cThe dimensional seal is shattered!"));

            level.playSeededSound(
                    null,
                    p.getX(), p.getY(), p.getZ(),
                    SoundEvents.WITHER_SPAWN,
                    SoundSource.WEATHER,
                    1.0f, 0.4f,
                    level.random.nextLong()
            );
        }
    }

    private static ServerPlayer getValidRandomPlayer(ServerLevel level) {
        List<ServerPlayer> validPlayers = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            if (!player.isSpectator() && !player.isCreative()) {
                validPlayers.add(player);
            }
        }
        if (validPlayers.isEmpty()) return null;
        return validPlayers.get(level.random.nextInt(validPlayers.size()));
    }

    /**
     * Counts living mobs of the nether types in a box reaching 48 blocks out from the player's
     * block on every side, 97 blocks across; 15 or more blocks the wave.
     */
    private static boolean hasTooManyDemonicMobs(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        AABB area = new AABB(pos).inflate(48.0);

        List<Mob> nearbyDemons = level.getEntitiesOfClass(
                Mob.class,
                area,
                mob -> !mob.isDeadOrDying() && isDemonicMob(mob)
        );

        return nearbyDemons.size() >= MAX_DEMONS_NEARBY;
    }

    /**
     * These are the same seven types createRandomDemonicMob can produce, so every wave mob counts
     * toward the cap.
     */
    private static boolean isDemonicMob(Mob mob) {
        EntityType<?> type = mob.getType();
        return type == EntityType.ZOMBIFIED_PIGLIN ||
                type == EntityType.WITHER_SKELETON ||
                type == EntityType.MAGMA_CUBE ||
                type == EntityType.ZOGLIN ||
                type == EntityType.BLAZE ||
                type == EntityType.PIGLIN_BRUTE ||
                type == EntityType.GHAST;
    }

    private static void spawnDemonicWave(ServerLevel level, ServerPlayer player) {
        BlockPos playerPos = player.blockPosition();
        // Random bearing, 24 to 48 blocks out: angle 0 and distance 30 from x 100, z 50 gives
        // column x 130, z 50; the int casts truncate toward zero.
        double angle = level.random.nextDouble() * 2.0 * Math.PI;
        double distance = 24.0 + level.random.nextDouble() * 24.0;

        int spawnX = (int) (playerPos.getX() + Math.cos(angle) * distance);
        int spawnZ = (int) (playerPos.getZ() + Math.sin(angle) * distance);

        // The spawn height is the first free block above the topmost non-air block in that column.
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, spawnX, spawnZ);

        level.playSeededSound(
                null,
                spawnX, surfaceY, spawnZ,
                SoundEvents.PORTAL_TRIGGER,
                SoundSource.HOSTILE,
                2.0f, 0.4f,
                level.random.nextLong()
        );

        double px = spawnX + 0.5;
        double py = surfaceY + 0.5;
        double pz = spawnZ + 0.5;

        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, py + 1, pz, 50, 0.5, 1.0, 0.5, 0.1);
        level.sendParticles(ParticleTypes.PORTAL, px, py + 1, pz, 60, 0.5, 1.0, 0.5, 0.5);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, px, py + 1, pz, 20, 0.3, 0.5, 0.3, 0.05);

        // Two to four attempts, all in the same column; a null creation or a colliding spot just
        // skips that mob, so a wave can be smaller.
        int mobGroupSize = 2 + level.random.nextInt(3);

        for (int i = 0; i < mobGroupSize; i++) {
            Entity mob = createRandomDemonicMob(level);
            if (mob != null) {
                double spawnY = (mob.getType() == EntityType.GHAST || mob.getType() == EntityType.BLAZE) ? surfaceY + 12.0 : surfaceY;
                BlockPos spawnPos = new BlockPos(spawnX, (int)spawnY, spawnZ);
                mob.moveTo(spawnX + 0.5, spawnY, spawnZ + 0.5, level.random.nextFloat() * 360.0F, 0.0F);

                if (level.noCollision(mob)) {
                    if (mob instanceof Mob livingMob) {
                        // Finalizing runs the normal spawn setup first, so the gear set afterwards
                        // replaces whatever it put in those slots; persistence stops the mob from
                        // despawning.
                        EventHooks.finalizeMobSpawn(livingMob, level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);
                        livingMob.setPersistenceRequired();

                        // Aggro the specific player in the wave
                        livingMob.setTarget(player);

                        equipDemonicMob(level, livingMob);
                    }
                    level.addFreshEntity(mob);
                }
            }
        }
    }

    /**
     * Helmet chance is 10% for zombified piglins, 25% for wither skeletons and 50% for brutes. A
     * helmeted mob then gets an axe at 2%, 3% or 25%, so 0.2% of zombified piglins carry one;
     * otherwise it gets a sword, except brutes, which keep their own main hand. Drop chance 0
     * keeps this gear from dropping.
     */
    private static void equipDemonicMob(ServerLevel level, Mob mob) {
        if (mob.getType() == EntityType.ZOMBIFIED_PIGLIN) {
            if (level.random.nextFloat() < 0.10f) {
                mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.NETHERITE_HELMET));
                mob.setDropChance(EquipmentSlot.HEAD, 0f);
                if (level.random.nextFloat() < 0.02f) {
                    mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_AXE));
                } else {
                    mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_SWORD));
                }
                mob.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
        } else if (mob.getType() == EntityType.WITHER_SKELETON) {
            if (level.random.nextFloat() < 0.25f) {
                mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.NETHERITE_HELMET));
                mob.setDropChance(EquipmentSlot.HEAD, 0f);
                if (level.random.nextFloat() < 0.03f) {
                    mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_AXE));
                } else {
                    mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_SWORD));
                }
                mob.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
        } else if (mob.getType() == EntityType.PIGLIN_BRUTE) {
            if (level.random.nextFloat() < 0.50f) {
                mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.NETHERITE_HELMET));
                mob.setDropChance(EquipmentSlot.HEAD, 0f);
                if (level.random.nextFloat() < 0.25f) {
                    mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_AXE));
                }
                mob.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
        }
    }

    /**
     * One roll against cumulative thresholds gives 35% zombified piglin, 20% wither skeleton, 15%
     * magma cube, 13% zoglin, 10% blaze, 5% piglin brute and 2% ghast; a roll of 0.60 passes 0.55
     * but not 0.70, giving a magma cube.
     */
    private static Entity createRandomDemonicMob(ServerLevel level) {
        float roll = level.random.nextFloat();
        if (roll < 0.35f) return EntityType.ZOMBIFIED_PIGLIN.create(level);
        if (roll < 0.55f) return EntityType.WITHER_SKELETON.create(level);
        if (roll < 0.70f) return EntityType.MAGMA_CUBE.create(level);
        if (roll < 0.83f) return EntityType.ZOGLIN.create(level);
        if (roll < 0.93f) return EntityType.BLAZE.create(level);
        if (roll < 0.98f) return EntityType.PIGLIN_BRUTE.create(level);
        return EntityType.GHAST.create(level);
    }
}
