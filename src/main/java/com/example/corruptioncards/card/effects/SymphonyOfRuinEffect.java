/*
 * Runs a ten-wave arena event on the server. Each call to tick first updates boss bars, then
 * either counts down a cooldown and a 1200-tick warning period, or runs the active fight: it drops
 * absent players, ends in defeat when no participant is alive, keeps players and tagged mobs
 * inside the arena, releases queued mobs one at a time and checks about once a second whether the
 * wave is cleared. startCataclysm picks a player, fixes an overworld arena center, may lay a stone
 * disc, pulls nearby players in and starts wave 1; waves 5 and 10 spawn a single boss whose bar
 * lives in the shared WorldBossEvents map. All state sits in WorldCardData and its
 * CatastropheManager, and every search, cleanup and boss-bar step finds event mobs by the
 * IsSymphonyWaveMob or IsSymphonyBoss persistent-data flags. A dimension-travel listener blocks
 * portal use for participants.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.event.WorldBossEvents;
import com.example.corruptioncards.mixin.CreeperAccessor;
import com.example.corruptioncards.network.FadeOutMusicPacket;
import com.example.corruptioncards.network.PlayMusicPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class SymphonyOfRuinEffect {
 /**
  * Key looked up in the active permanent cards; unless it is present, tick does nothing beyond
  * boss-bar upkeep.
  */
 public static final String CARD_ID = "symphony_of_ruin";

 /**
  * Radius of the arena disc, in blocks.
  */
 private static final int ARENA_RADIUS = 28;
 /**
  * Pool for waves 1–2; waves 8 and 9 draw from all three pools together. The boss waves 5 and 10
  * use no pool.
  */
 private static final List<EntityType<?>> OVERWORLD_MOBS = List.of(
   EntityType.ZOMBIE, EntityType.SKELETON, EntityType.HUSK, EntityType.STRAY,
   EntityType.BOGGED, EntityType.SPIDER, EntityType.CREEPER, EntityType.SLIME,
   EntityType.CAVE_SPIDER, EntityType.SILVERFISH, EntityType.ZOMBIE_VILLAGER, EntityType.PHANTOM
 );
 /**
  * Pool for waves 6 and 7, and part of the mixed pool for waves 8 and 9.
  */
 private static final List<EntityType<?>> NETHER_MOBS = List.of(
   EntityType.WITHER_SKELETON, EntityType.ZOMBIFIED_PIGLIN, EntityType.BLAZE,
   EntityType.MAGMA_CUBE, EntityType.GHAST
 );
 /**
  * Pool for waves 3 and 4, and part of the mixed pool for waves 8 and 9.
  */
 private static final List<EntityType<?>> RAIDER_MOBS = List.of(
   EntityType.PILLAGER, EntityType.VINDICATOR, EntityType.EVOKER,
   EntityType.WITCH, EntityType.RAVAGER
 );

 /**
  * Main tick handler for the Symphony of Ruin catastrophe.
  */
 public static void tick(ServerLevel level, WorldCardData data) {
  // Runs before the card check, so existing boss bars keep tracking health and viewers even when
  // the card is not in the active list.
  handleSymphonyBossTick(level, data);
  if (!data.getActivePermanentCards().contains(CARD_ID)) return;

  // Cooldown and wave are kept on WorldCardData, while the preparation timer and the mob-check
  // timer live on the CatastropheManager; both are read once here and written back through
  // setters.
  int cooldown = data.getSymphonyCooldown();
  int currentWave = data.getSymphonyCurrentWave();
  int prepTicks = data.getCatastropheManager().getSymphonyPrepTicks();
  int mobCheckCooldown = data.getCatastropheManager().getSymphonyMobCheckCooldown();

  // A nonzero wave means a fight is running. Every path in this branch returns, so the cooldown
  // and preparation countdown below only run while no wave is active.
  if (currentWave != 0) {
   // Particles are drawn only on even game ticks to halve the packet load.
   if (level.getGameTime() % 2 == 0) {
    spawnNetherAtmosphereParticles(level, data);
    spawnArenaParticleBoundary(level, data);
   }

   Set<UUID> participants = data.getCatastropheManager().getSymphonyParticipants();
   // Drops UUIDs of players no longer online anywhere on the server. Participants who are online
   // in another dimension stay in the set.
   participants.removeIf(uuid -> level.getServer().getPlayerList().getPlayer(uuid) == null);

   if (participants.isEmpty()) { triggerCataclysmDefeat(level, data); return; }

   // Only players in this level are checked, so a participant who is online but in another
   // dimension does not count as alive here.
   boolean allParticipantsDead = true;
   for (ServerPlayer player : level.players()) {
    if (participants.contains(player.getUUID()) && !player.isDeadOrDying()) {
     allParticipantsDead = false; break;
    }
   }
   if (allParticipantsDead) { triggerCataclysmDefeat(level, data); return; }

   // Boundary upkeep runs before spawning and the clear check, so players and mobs are pulled back
   // in before this tick's counts are taken.
   enforceArenaBoundaries(level, data);
   enforceMobBoundaries(level, data);
   checkAndHighlightStuckMobs(level, data);

   // Queued mobs are released one at a time. With the timer reset to 40 and decremented once per
   // tick, a mob appears about every 41 ticks; for example, a regular wave 3 with two participants
   // queues 17 mobs and takes roughly 17 × 41 ticks to release them all.
   int toSpawn = data.getSymphonyMobsToSpawn();
   if (toSpawn > 0) {
    int spawnTimer = data.getSymphonySpawnTimer();
    if (spawnTimer <= 0) {
     spawnSingleMob(level, data);
     data.setSymphonyMobsToSpawn(toSpawn - 1);
     data.setSymphonySpawnTimer(40);
     data.setDirty();
    } else {
     data.setSymphonySpawnTimer(spawnTimer - 1);
    }
   }

   // The wave-clear check below is throttled; with the reset value of 20 it runs roughly once
   // every 21 ticks. Spawning above has already run this tick, so the early return skips only the
   // clear check.
   if (mobCheckCooldown > 0) {
    data.getCatastropheManager().setSymphonyMobCheckCooldown(mobCheckCooldown - 1);
    return;
   }
   data.getCatastropheManager().setSymphonyMobCheckCooldown(20);
   data.setDirty();

   // A wave counts as cleared only when no tagged mob is alive near the center and none are still
   // queued; the queue test stops a wave from ending in the short gap before its first mob spawns.
   if (areAllWaveMobsDead(level, data) && data.getSymphonyMobsToSpawn() == 0) {
    // Clearing wave 10 ends the event as a victory instead of starting an eleventh wave.
    if (currentWave >= 10) { endCataclysm(level, data); return; }
    int nextWave = currentWave + 1;
    data.setSymphonyCurrentWave(nextWave);
    triggerWave(level, data, nextWave);
    // A longer 40-tick pause before the next clear check gives the new wave time to spawn.
    data.getCatastropheManager().setSymphonyMobCheckCooldown(40);
    data.setDirty();
   }
   return;
  }

  // Idle countdown: the cooldown runs down one per tick. When it reaches zero and no preparation
  // is running, a 1200-tick (60 s at 20 TPS) preparation starts with a warning; on later ticks it
  // counts down and calls startCataclysm at zero.
  if (cooldown > 0) {
   data.setSymphonyCooldown(cooldown - 1);
  } else if (prepTicks == 0) {
   // If startCataclysm later returns without starting (nobody online), the wave stays 0 and the
   // preparation timer is 0, so this branch restarts the preparation and warning on the next tick.
   data.getCatastropheManager().setSymphonyPrepTicks(1200);
   data.setDirty();
   broadcastCataclysmWarning(level);
  } else {
   prepTicks--;
   data.getCatastropheManager().setSymphonyPrepTicks(prepTicks);
   data.setDirty();

   // 600 remaining ticks is the 30-second mark. The chat message goes to every online player,
   // while the sounds play only at players in this level.
   if (prepTicks == 600) {
    level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §c30 SECONDS LEFT! GET AWAY FROM YOUR BASES IMMEDIATELY! A massive arena platform will be created at your location!"), false);
    for (ServerPlayer player : level.players()) {
     BlockPos pos = player.blockPosition();
     level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.ANVIL_LAND, SoundSource.WEATHER, 1.0f, 0.4f, level.random.nextLong());
     level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.WEATHER, 0.8f, 0.5f, level.random.nextLong());
    }
   }
   // 200 remaining ticks is the 10-second mark. Unlike the 30-second warning, this message goes
   // only to players in this level.
   if (prepTicks == 200) {
    for (ServerPlayer player : level.players()) {
     player.sendSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §c10 SECONDS LEFT! Run away from your base!"));
     BlockPos pos = player.blockPosition();
     level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.WEATHER, 1.0f, 0.5f, level.random.nextLong());
    }
   }

   if (prepTicks <= 0) {
    startCataclysm(level, data);
   }
  }
 }

 /**
  * Fires an extra dangerous wither skull every 400 calls. The counter is kept in the boss's
  * persistent data so it stays with the entity. It resets even when there is no target in range,
  * so a missed shot waits a full cycle.
  */
 private static void tickWitherBlueSkullAttack(ServerLevel level, Mob boss) {
  if (boss.getType() != EntityType.WITHER || !boss.isAlive()) return;
  int timer = boss.getPersistentData().getInt("SymphonyBlueSkullTimer");
  timer++;
  if (timer >= 400) {
   timer = 0;
   LivingEntity target = boss.getTarget();
   // 400.0 is 20 blocks squared, so the skull is only fired at a target within 20 blocks.
   if (target != null && boss.distanceToSqr(target) <= 400.0D) {

    double dX = target.getX() - boss.getX();
    double dY = target.getY(0.5D) - boss.getY(0.5D);
    double dZ = target.getZ() - boss.getZ();
    double length = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
    // A zero length would mean the target is at the boss's exact position, and normalising would
    // divide by zero.
    if (length > 0.0) {
     WitherSkull blueSkull = EntityType.WITHER_SKULL.create(level);
     if (blueSkull != null) {
      blueSkull.setOwner(boss);
      // The skull starts 2 blocks from the boss horizontally toward the target and half a block
      // above its mid-height, so it does not spawn inside the boss's own hitbox.
      blueSkull.setPos(boss.getX() + (dX / length) * 2.0D, boss.getY(0.5D) + 0.5D, boss.getZ() + (dZ / length) * 2.0D);
      // The velocity is the unit direction times 0.4 blocks per tick; for a target 10 blocks due
      // east with no height difference, this gives (0.4, 0, 0).
      blueSkull.setDeltaMovement((dX / length) * 0.4D, (dY / length) * 0.4D, (dZ / length) * 0.4D);
      blueSkull.setDangerous(true);
      level.addFreshEntity(blueSkull);
      level.playSound(null, boss.blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 2.0F, 0.4F);
     }
    }
   }
  }
  boss.getPersistentData().putInt("SymphonyBlueSkullTimer", timer);
 }

 /**
  * Makes wave mobs and bosses glow when they have barely moved, so players can find them when they
  * are stuck in terrain.
  */
 private static void checkAndHighlightStuckMobs(ServerLevel level, WorldCardData data) {
  BlockPos center = data.getCatastropheManager().getSymphonyArenaCenter();
  if (center == null) return;

  AABB searchBox = new AABB(
    center.getX() - 60, level.getMinBuildHeight(), center.getZ() - 60,
    center.getX() + 60, level.getMaxBuildHeight(), center.getZ() + 60
  );

  List<Mob> waveMobs = level.getEntitiesOfClass(Mob.class, searchBox,
    entity -> entity.isAlive() && (entity.getPersistentData().getBoolean("IsSymphonyWaveMob") || entity.getPersistentData().getBoolean("IsSymphonyBoss")));

  long gameTime = level.getGameTime();

  for (Mob mob : waveMobs) {

   // Adding the entity id staggers the checks: each mob is sampled once every 40 ticks, but
   // different mobs are sampled on different ticks.
   if ((mob.getId() + gameTime) % 40 == 0) {
    // On a mob's first sample these keys are missing and read as 0, so the first comparison is
    // against the origin and only updates the stored position.
    double lastX = mob.getPersistentData().getDouble("SymphonyLastX");
    double lastZ = mob.getPersistentData().getDouble("SymphonyLastZ");
    double currentX = mob.getX();
    double currentZ = mob.getZ();

    double movedSq = (currentX - lastX) * (currentX - lastX) + (currentZ - lastZ) * (currentZ - lastZ);

    // 0.25 is 0.5 blocks squared: a mob that moved less than half a block horizontally in 40 ticks
    // is marked. The 120-tick glow outlasts the next 40-tick sample, so a mob that stays stuck
    // keeps glowing.
    if (movedSq < 0.25) {
     mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 120, 0, false, false));
    }

    mob.getPersistentData().putDouble("SymphonyLastX", currentX);
    mob.getPersistentData().putDouble("SymphonyLastZ", currentZ);
   }
  }
 }

 /**
  * Walks every entry in the shared boss-bar map but acts only on entries whose UUID resolves in
  * this level to a living mob flagged as an event boss. Other entries are left untouched.
  */
 private static void handleSymphonyBossTick(ServerLevel level, WorldCardData data) {
  Set<UUID> participants = data.getCatastropheManager().getSymphonyParticipants();

  WorldBossEvents.ACTIVE_BOSS_BARS.forEach((uuid, bossEvent) -> {
   Entity entity = level.getEntity(uuid);
   if (entity instanceof Mob mob && mob.isAlive() && mob.getPersistentData().getBoolean("IsSymphonyBoss")) {
    // Health over max health gives the 0–1 fraction the bar displays; for example, 300 of 435
    // gives about 0.69.
    bossEvent.setProgress(mob.getHealth() / mob.getMaxHealth());

    if (mob.getType() == EntityType.WITHER) {
     tickWitherBlueSkullAttack(level, mob);
    }

    // The illusioner runs on a 240-tick cycle. For the first 80 ticks invisibility is stripped and
    // a 100-tick glow is applied if none is active. For the remaining 160 ticks the glow is
    // removed, so it is visible for one third of each cycle.
    if (mob.getType() == EntityType.ILLUSIONER) {
     long gameTime = level.getGameTime();
     long cycleTime = gameTime % 240L;
     if (cycleTime < 80L) {

      if (mob.hasEffect(MobEffects.INVISIBILITY)) {
       mob.removeEffect(MobEffects.INVISIBILITY);
      }
      if (!mob.hasEffect(MobEffects.GLOWING)) {
       mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false));
      }
     } else {

      if (mob.hasEffect(MobEffects.GLOWING)) {
       mob.removeEffect(MobEffects.GLOWING);
      }
     }
    }

    for (ServerPlayer player : level.players()) {
     // An empty participant set lets every nearby player see the bar. Otherwise only participants
     // do, within 64 blocks (4096 = 64²), alive and not spectating. The add and remove calls are
     // guarded, so membership changes only when the condition flips.
     boolean isParticipant = participants.isEmpty() || participants.contains(player.getUUID());
     boolean inRange = player.distanceToSqr(mob) <= 4096.0;
     boolean shouldSee = isParticipant && inRange && !player.isDeadOrDying() && !player.isSpectator();
     if (shouldSee && !bossEvent.getPlayers().contains(player)) {
      bossEvent.addPlayer(player);
     } else if (!shouldSee && bossEvent.getPlayers().contains(player)) {
      bossEvent.removePlayer(player);
     }
    }
   }
  });
 }

 /**
  * Starts the 60-second preparation: the chat warning goes to the whole server, and the horn and
  * thunder play at each player in this level.
  */
 private static void broadcastCataclysmWarning(ServerLevel level) {
  level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §cThe sky tears apart... A catastrophic cataclysm will begin in 60 seconds! Prepare yourselves!"), false);
  for (ServerPlayer player : level.players()) {
   BlockPos pos = player.blockPosition();
   level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.GOAT_HORN_PLAY, SoundSource.WEATHER, 3.0f, 0.4f, level.random.nextLong());
   level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 2.0f, 0.2f, level.random.nextLong());
  }
 }

 /**
  * Samples 20 random columns within ±64 blocks of the player (nextInt(129) − 64 spans −64..64).
  * Each sample's Y is the surface height, and the best-scoring sample is kept.
  */
 private static BlockPos findBestArenaCenter(ServerLevel level, BlockPos playerPos) {
  BlockPos bestPos = playerPos;
  int maxScore = -999999;
  for (int i = 0; i < 20; i++) {
   int dx = level.random.nextInt(129) - 64;
   int dz = level.random.nextInt(129) - 64;
   int x = playerPos.getX() + dx;
   int z = playerPos.getZ() + dz;
   int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
   BlockPos testPos = new BlockPos(x, y, z);
   BlockState stateBelow = level.getBlockState(testPos.below());
   int score = 0;
   boolean hasFluidAtTest = !level.getBlockState(testPos).getFluidState().isEmpty();
   boolean hasFluidBelow = !stateBelow.isAir() && !stateBelow.getFluidState().isEmpty();
   // A dry sample scores 1000 minus twice its squared distance from the player, so closer is
   // better. For example, 10 blocks away at the same height gives 1000 − 200 = 800, and 30 blocks
   // away gives 1000 − 1800 = −800. A sample with fluid at or below the surface gets a flat
   // −500000, so any nearby dry column beats it.
   if (!hasFluidAtTest && !hasFluidBelow && !stateBelow.is(Blocks.WATER) && !stateBelow.is(Blocks.LAVA)) {
    score += 1000;
    double distToPlayerSq = playerPos.distSqr(testPos);
    score -= (int)(distToPlayerSq * 2.0);
   } else {
    score -= 500000;
   }
   if (score > maxScore) {
    maxScore = score;
    bestPos = testPos;
   }
  }
  // The chosen column is kept only if its surface is dry and at or above sea level. Otherwise its
  // X and Z are kept and Y is set to one above sea level.
  if (level.getBlockState(bestPos).getFluidState().isEmpty() && bestPos.getY() >= level.getSeaLevel()) {
   return bestPos;
  }
  return new BlockPos(bestPos.getX(), level.getSeaLevel() + 1, bestPos.getZ());
 }

 /**
  * Starts the fight. The arena is always built in the overworld: it is centered near a random
  * overworld player if there is one, otherwise near (0, 64, 0) with a random online player as
  * target. If nobody is online at all, it returns without changing state.
  */
 private static void startCataclysm(ServerLevel level, WorldCardData data) {
  MinecraftServer server = level.getServer();
  ServerLevel overworld = server.overworld();
  List<ServerPlayer> overworldPlayers = overworld.players();
  ServerPlayer targetPlayer;
  ServerLevel targetLevel;
  if (!overworldPlayers.isEmpty()) {
   targetPlayer = overworldPlayers.get(overworld.random.nextInt(overworldPlayers.size()));
   targetLevel = overworld;
  } else {
   List<ServerPlayer> allServerPlayers = server.getPlayerList().getPlayers();
   if (allServerPlayers.isEmpty()) return;
   targetPlayer = allServerPlayers.get(level.random.nextInt(allServerPlayers.size()));
   targetLevel = targetPlayer.serverLevel();
  }
  if (targetLevel != overworld) {
   targetPlayer.sendSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §cThe fabric of dimensions tears apart... You are being dragged back to the Overworld!"));
   targetPlayer.playSound(SoundEvents.WITHER_SPAWN, 1.0f, 0.5f);
  }
  // The search is anchored at the target's position only when the target is in the overworld,
  // because a position from another dimension would not match overworld terrain.
  BlockPos center = findBestArenaCenter(overworld, targetLevel == overworld ? targetPlayer.blockPosition() : new BlockPos(0, 64, 0));
  CatastropheManager cm = data.getCatastropheManager();
  cm.setSymphonyArenaCenter(center);
  // Participants are cleared and the wave set to 1 before cleanup and the teleports, so the set is
  // rebuilt only from players pulled in below.
  cm.getSymphonyParticipants().clear();
  data.setSymphonyCurrentWave(1);
  data.setDirty();
  // Cleanup runs after the new center is stored, so it restores any blocks still saved from an
  // earlier platform and removes leftover event mobs around the new center.
  cleanupArena(overworld, data);
  // The disc is only laid when the sampled terrain around the center is uneven or wet.
  if (isTerrainUnstable(overworld, center)) {
   createArenaPlatform(overworld, center, data);
   overworld.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §cThe terrain twists and solidifies..."), false);
  }

  // Pull nearby players and teleport
  for (ServerPlayer player : overworld.players()) {
   // 2304 is 48 squared. Distance here includes height, so a player 48 blocks away in total,
   // counting vertical distance, is still pulled in.
   if (player.distanceToSqr(center.getX(), center.getY(), center.getZ()) <= 2304) {
    cm.getSymphonyParticipants().add(player.getUUID());

    // Each pulled player lands at a random spot up to 3 blocks from the center on each axis, so
    // the group is not stacked on one block.
    double tpX = center.getX() + (overworld.random.nextDouble() - 0.5) * 6.0;
    double tpZ = center.getZ() + (overworld.random.nextDouble() - 0.5) * 6.0;
    // Loads the chunk first so the heightmap query below reads real terrain instead of an unloaded
    // column.
    overworld.getChunk((int)tpX >> 4, (int)tpZ >> 4);
    int tpY = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)tpX, (int)tpZ);
    BlockPos tpPos = new BlockPos((int)tpX, tpY, (int)tpZ);
    // If the landing column is fluid or the heightmap reports the world floor, the player is
    // placed at the center's height or sea level, whichever is higher.
    if (!overworld.getBlockState(tpPos).getFluidState().isEmpty() || tpY <= overworld.getMinBuildHeight()) {
     tpY = Math.max(center.getY(), overworld.getSeaLevel());
    }

    player.teleportTo(overworld, tpX, tpY + 0.5, tpZ, player.getYRot(), player.getXRot());
    // Darkness lasts 7 seconds, and fire resistance and resistance last 60 seconds (at 20 ticks
    // per second).
    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 0, false, false));
    player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0, false, false));
    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 1200, 0, false, false));
    PacketDistributor.sendToPlayer(player, new PlayMusicPacket());
   }
  }

  // Covers a chosen target who was not within 48 blocks, including one in another dimension: that
  // player is moved to the center block itself and enrolled, so every fight has at least one
  // participant.
  if (cm.getSymphonyParticipants().isEmpty() || !cm.getSymphonyParticipants().contains(targetPlayer.getUUID())) {

   double targetX = center.getX() + 0.5;
   double targetZ = center.getZ() + 0.5;
   overworld.getChunk((int)targetX >> 4, (int)targetZ >> 4);
   int targetY = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)targetX, (int)targetZ);
   if (targetY <= overworld.getMinBuildHeight()) {
    targetY = Math.max(center.getY(), overworld.getSeaLevel());
   }
   targetPlayer.teleportTo(overworld, targetX, targetY + 0.5, targetZ, targetPlayer.getYRot(), targetPlayer.getXRot());
   cm.getSymphonyParticipants().add(targetPlayer.getUUID());
   targetPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 0, false, false));
   targetPlayer.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0, false, false));
   targetPlayer.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 1200, 0, false, false));
   PacketDistributor.sendToPlayer(targetPlayer, new PlayMusicPacket());
  }
  triggerWave(overworld, data, 1);
 }

 /**
  * Victory path. Setting the wave to 0 returns tick to the idle branch, and the 240000-tick
  * cooldown is 200 minutes at 20 TPS before the next preparation.
  */
 private static void endCataclysm(ServerLevel level, WorldCardData data) {
  data.setSymphonyCurrentWave(0);
  data.setSymphonyCooldown(240000);

  for (ServerPlayer player : level.players()) {
   PacketDistributor.sendToPlayer(player, new FadeOutMusicPacket());
  }

  // Cleanup must run while the arena center is still set, because it uses the center to find
  // leftover event mobs to remove; the center is cleared only afterwards.
  cleanupArena(level, data);
  data.getCatastropheManager().setSymphonyArenaCenter(null);
  data.getCatastropheManager().setSymphonyPrepTicks(0);
  data.getCatastropheManager().getSymphonyParticipants().clear();
  data.setDirty();

  broadcastCataclysmEnd(level);
 }

 /**
  * Defeat path. It resets the same state as the victory path, with the same 200-minute cooldown,
  * but broadcasts a defeat message instead.
  */
 private static void triggerCataclysmDefeat(ServerLevel level, WorldCardData data) {
  level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §cAll defenders have fallen. The cataclysmic symphony consumes the world... Defeat!"), false);

  for (ServerPlayer player : level.players()) {
   level.playSound(null, player.blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.MASTER, 1.5F, 0.5F);
   PacketDistributor.sendToPlayer(player, new FadeOutMusicPacket());
  }

  // As in the victory path, cleanup runs before the center is cleared so it can still find mobs
  // around it.
  cleanupArena(level, data);
  data.setSymphonyCurrentWave(0);
  data.setSymphonyCooldown(240000);
  data.getCatastropheManager().setSymphonyArenaCenter(null);
  data.getCatastropheManager().setSymphonyPrepTicks(0);
  data.getCatastropheManager().getSymphonyParticipants().clear();
  data.setDirty();
 }

 private static void broadcastCataclysmEnd(ServerLevel level) {
  level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§2§lSymphony of Ruin §8» §aThe final note fades. The cataclysmic symphony has ended, and the survivors stand victorious!"), false);
  for (ServerPlayer player : level.players()) {
   level.playSound(null, player.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.MASTER, 1.0f, 1.0f);
  }
 }

 /**
  * Announces a wave to participants in this level and either spawns a boss immediately (waves 5
  * and 10) or queues regular mobs for the trickle spawner in tick.
  */
 private static void triggerWave(ServerLevel level, WorldCardData data, int wave) {
  CatastropheManager cm = data.getCatastropheManager();
  BlockPos center = cm.getSymphonyArenaCenter();
  if (center == null) return;
  Set<UUID> participants = cm.getSymphonyParticipants();
  // Counts at least one player, so the scaling below never uses zero even when the set is empty.
  int playerCount = Math.max(1, participants.size());
  String waveHeader = String.format("§4§lSymphony of Ruin §8» §cWave %d/10 §8— §7Clear the arena!", wave);

  for (ServerPlayer player : level.players()) {
   if (participants.contains(player.getUUID())) {
    player.sendSystemMessage(Component.literal(waveHeader));
    level.playSound(null, player.blockPosition(), SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 1.5F, 0.5F);
   }
  }

  if (wave == 5) {
   spawnMiniBossWave(level, center, playerCount, data);
   // The boss is spawned directly and nothing is queued, so the wave clears as soon as the boss
   // dies.
   data.setSymphonyMobsToSpawn(0);
  } else if (wave == 10) {
   spawnFinalBossWave(level, center, playerCount, data);
   data.setSymphonyMobsToSpawn(0);
  } else {
   // Regular waves queue 10 + wave + 4 per extra participant; for example, wave 4 with three
   // participants queues 10 + 4 + 8 = 22 mobs.
   int mobCount = 10 + wave + (playerCount - 1) * 4;
   data.setSymphonyMobsToSpawn(mobCount);
   // The first queued mob appears about 20 ticks later; later ones follow the 40-tick reset in
   // tick.
   data.setSymphonySpawnTimer(20);
  }
  data.setDirty();
 }

 /**
  * Keeps participants inside the 28-block radius and enrols anyone else who walks in. Distance is
  * measured horizontally by substituting the player's own Y.
  */
 private static void enforceArenaBoundaries(ServerLevel level, WorldCardData data) {
  CatastropheManager cm = data.getCatastropheManager();
  BlockPos center = cm.getSymphonyArenaCenter();
  if (center == null) return;

  double centerX = center.getX() + 0.5;
  double centerZ = center.getZ() + 0.5;
  double maxRadiusSq = ARENA_RADIUS * ARENA_RADIUS;
  Set<UUID> participants = cm.getSymphonyParticipants();

  for (ServerPlayer player : level.players()) {
   double distSq = player.distanceToSqr(centerX, player.getY(), centerZ);
   if (participants.contains(player.getUUID())) {
    // A participant past 28 blocks is moved back to 26.5 blocks along the same bearing, on top of
    // the terrain, and withered for 2 seconds. For example, a player 35 blocks due east has angle
    // 0 and lands at centerX + 26.5.
    if (distSq > maxRadiusSq) {
     double angle = Math.atan2(player.getZ() - centerZ, player.getX() - centerX);
     double safeX = centerX + 26.5 * Math.cos(angle);
     double safeZ = centerZ + 26.5 * Math.sin(angle);
     int safeY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)safeX, (int)safeZ);
     player.teleportTo(level, safeX, safeY, safeZ, player.getYRot(), player.getXRot());
     player.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, 0, false, false));
     level.playSound(null, player.blockPosition(), SoundEvents.VEX_CHARGE, SoundSource.HOSTILE, 1.0f, 0.5f);
    }
   } else {
    // A non-participant inside the radius joins the fight: music starts, and they get brief
    // darkness, an instant heal at amplifier 2 and short resistance.
    if (distSq <= maxRadiusSq) {
     participants.add(player.getUUID());

     PacketDistributor.sendToPlayer(player, new PlayMusicPacket());
     player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, false, false));
     player.addEffect(new MobEffectInstance(MobEffects.HEAL, 100, 2, false, false));
     player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 0, false, false));
     player.sendSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §cYou have entered the arena and joined the battle!"));
    }
   }
  }
 }

 /**
  * Keeps tagged mobs inside 27 blocks, one block inside the player limit. An escaped mob is put
  * back 20 blocks from the center along its bearing and aimed at the nearest player within 64
  * blocks.
  */
 private static void enforceMobBoundaries(ServerLevel level, WorldCardData data) {
  BlockPos center = data.getCatastropheManager().getSymphonyArenaCenter();
  if (center == null) return;

  double centerX = center.getX() + 0.5;
  double centerZ = center.getZ() + 0.5;
  double maxRadiusSq = 27.0 * 27.0;

  // The 60-block search box is much wider than the arena, so mobs that have wandered well outside
  // are still found and pulled back.
  AABB searchBox = new AABB(
    center.getX() - 60, level.getMinBuildHeight(), center.getZ() - 60,
    center.getX() + 60, level.getMaxBuildHeight(), center.getZ() + 60
  );
  List<Mob> waveMobs = level.getEntitiesOfClass(Mob.class, searchBox,
    entity -> entity.isAlive() && (entity.getPersistentData().getBoolean("IsSymphonyWaveMob") ||
      entity.getPersistentData().getBoolean("IsSymphonyBoss")));

  for (Mob mob : waveMobs) {
   double distSq = mob.distanceToSqr(centerX, mob.getY(), centerZ);
   if (distSq > maxRadiusSq) {
    double angle = Math.atan2(mob.getZ() - centerZ, mob.getX() - centerX);
    double safeX = centerX + 20.0 * Math.cos(angle);
    double safeZ = centerZ + 20.0 * Math.sin(angle);
    int safeY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)safeX, (int)safeZ);
    mob.teleportTo(safeX, safeY, safeZ);

    ServerPlayer nearestPlayer = (ServerPlayer) level.getNearestPlayer(safeX, safeY, safeZ, 64.0, false);
    if (nearestPlayer != null) {
     mob.setTarget(nearestPlayer);
    }

    level.playSound(null, mob.blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 1.0f, 0.8f);
   }
  }
 }

 /**
  * Removes the goal that makes a mob retaliate against whoever hit it, adds a top-priority goal to
  * hunt visible server players, and sets the given target immediately.
  */
 private static void configureMobAI(Mob mob, ServerPlayer target) {
  mob.targetSelector.getAvailableGoals().removeIf(wrappedGoal -> wrappedGoal.getGoal() instanceof HurtByTargetGoal);
  mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(mob, ServerPlayer.class, true));
  if (target != null) {
   mob.setTarget(target);
  }
 }

 /**
  * Treats a missing center as cleared. The 30-block square box fully covers the 27-block radius
  * that mobs are held within.
  */
 private static boolean areAllWaveMobsDead(ServerLevel level, WorldCardData data) {
  BlockPos center = data.getCatastropheManager().getSymphonyArenaCenter();
  if (center == null) return true;
  AABB searchBox = new AABB(
    center.getX() - 30, level.getMinBuildHeight(), center.getZ() - 30,
    center.getX() + 30, level.getMaxBuildHeight(), center.getZ() + 30
  );
  List<LivingEntity> waveMobs = level.getEntitiesOfClass(LivingEntity.class, searchBox,
    entity -> entity.isAlive() && (entity.getPersistentData().getBoolean("IsSymphonyWaveMob") || entity.getPersistentData().getBoolean("IsSymphonyBoss")));
  return waveMobs.isEmpty();
 }

 /**
  * Draws the arena edge as a ring of 80 points (every 4.5 degrees) at the arena radius. The
  * game-time parity in the offset picks which half of the points is drawn on a given call.
  */
 private static void spawnArenaParticleBoundary(ServerLevel level, WorldCardData data) {
  BlockPos center = data.getCatastropheManager().getSymphonyArenaCenter();
  if (center == null) return;

  int steps = 80;
  long gameTime = level.getGameTime();

  int offset = (int)(gameTime % 2);
  for (int i = offset; i < steps; i += 2) {
   double angle = 2.0 * Math.PI * i / steps;
   double x = center.getX() + 0.5 + ARENA_RADIUS * Math.cos(angle);
   double z = center.getZ() + 0.5 + ARENA_RADIUS * Math.sin(angle);

   // Flames start no lower than the center's height, so the ring does not sink into dips along the
   // edge.
   int groundY = Math.max(center.getY(), level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int)x, (int)z));

   for (int dy = 0; dy < 4; dy++) {
    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, groundY + dy + 0.1, z, 1, 0.05, 0.05, 0.05, 0.02);
   }

   // Sparks, souls and smoke are drawn on every 4th, 8th and 10th point index, which thins them
   // out relative to the flame columns.
   if (i % 4 == 0) {
    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, groundY + 2.5, z, 1, 0.1, 0.4, 0.1, 0.05);
   }

   if (i % 8 == 0) {
    level.sendParticles(ParticleTypes.SOUL, x, groundY + 2.0, z, 1, 0.1, 0.3, 0.1, 0.03);
   }

   if (i % 10 == 0) {
    level.sendParticles(ParticleTypes.LARGE_SMOKE, x, groundY + 4.0, z, 1, 0.1, 0.1, 0.1, 0.01);
   }
  }
 }

 /**
  * Scatters 12 ambient particles over the arena disc, only while at least one player in this level
  * is within 30 blocks horizontally.
  */
 private static void spawnNetherAtmosphereParticles(ServerLevel level, WorldCardData data) {
  BlockPos center = data.getCatastropheManager().getSymphonyArenaCenter();
  if (center == null) return;

  double centerX = center.getX() + 0.5;
  double centerZ = center.getZ() + 0.5;
  boolean playerNearby = false;
  double nearbyRadiusSq = 30.0 * 30.0;

  for (ServerPlayer player : level.players()) {
   if (player.distanceToSqr(centerX, player.getY(), centerZ) <= nearbyRadiusSq) {
    playerNearby = true;
    break;
   }
  }
  if (!playerNearby) return;

  for (int i = 0; i < 12; i++) {
   double angle = level.random.nextDouble() * 2.0 * Math.PI;
   // Taking the square root of a uniform value spreads points evenly over the disc's area rather
   // than crowding them near the center.
   double radius = Math.sqrt(level.random.nextDouble()) * ARENA_RADIUS;

   double px = centerX + radius * Math.cos(angle);
   double pz = centerZ + radius * Math.sin(angle);

   int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int)px, (int)pz);
   double py = groundY + 0.1 + level.random.nextDouble() * 3.4;

   // The particle type is drawn with weights of 40% ash, 30% large smoke, 20% soul and 10% lava.
   float typeSelector = level.random.nextFloat();
   if (typeSelector < 0.4f) {
    level.sendParticles(ParticleTypes.ASH, px, py, pz, 1, 0.1, 0.1, 0.1, 0.0);
   } else if (typeSelector < 0.7f) {
    level.sendParticles(ParticleTypes.LARGE_SMOKE, px, py, pz, 1, 0.1, 0.1, 0.1, 0.01);
   } else if (typeSelector < 0.9f) {
    level.sendParticles(ParticleTypes.SOUL, px, py, pz, 1, 0.1, 0.1, 0.1, 0.02);
   } else {
    level.sendParticles(ParticleTypes.LAVA, px, py, pz, 1, 0.05, 0.05, 0.05, 0.05);
   }
  }
 }

 /**
  * Samples seven columns: the center, four points on the arena radius, and two diagonals about
  * 19.8 blocks out. Any sample with fluid just under its surface, or with a surface more than 2
  * blocks from the center's height, counts as unstable. For example, with center Y 70, an edge
  * surface at 73 differs by 3 and triggers the platform.
  */
 private static boolean isTerrainUnstable(ServerLevel level, BlockPos center) {
  int centerX = center.getX();
  int centerZ = center.getZ();
  int centerY = center.getY();
  int[][] pointsToCheck = {{0, 0}, {ARENA_RADIUS, 0}, {-ARENA_RADIUS, 0}, {0, ARENA_RADIUS}, {0, -ARENA_RADIUS}, {14, 14}, {-14, -14}};
  for (int[] point : pointsToCheck) {
   int x = centerX + point[0];
   int z = centerZ + point[1];
   int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
   if (!level.getFluidState(new BlockPos(x, y - 1, z)).isEmpty()) return true;
   if (Math.abs(y - centerY) > 2) return true;
  }
  return false;
 }

 /**
  * Replaces a disc of radius 28 at the center's height with blackstone bricks and fills up to
  * three air or fluid blocks beneath each disc block with deepslate. Every replaced block's
  * previous state is recorded first so cleanupArena can restore it; a null map skips the build
  * entirely.
  */
 private static void createArenaPlatform(ServerLevel level, BlockPos center, WorldCardData data) {
  CatastropheManager cm = data.getCatastropheManager();
  Map<BlockPos, BlockState> originalStates = cm.getSymphonyOriginalBlockStates();
  if (originalStates == null) {
   return;
  }
  int radius = ARENA_RADIUS;
  int targetY = center.getY();
  for (int x = -radius; x <= radius; x++) {
   for (int z = -radius; z <= radius; z++) {
    // Includes every offset with x² + z² ≤ 784, the same circle the player boundary uses.
    if (x * x + z * z <= radius * radius) {
     BlockPos pos = new BlockPos(center.getX() + x, targetY, center.getZ() + z);
     originalStates.put(pos.immutable(), level.getBlockState(pos));
     level.setBlock(pos, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), 3);
     for (int dy = 1; dy <= 3; dy++) {
      BlockPos subPos = pos.below(dy);
      BlockState subState = level.getBlockState(subPos);
      // Only air or fluid beneath the disc is filled; solid ground is left in place and is not
      // recorded.
      if (subState.isAir() || !subState.getFluidState().isEmpty()) {
       originalStates.put(subPos.immutable(), subState);
       level.setBlock(subPos, Blocks.DEEPSLATE.defaultBlockState(), 3);
      }
     }
    }
   }
  }
  data.setDirty();
 }

 /**
  * Puts back every recorded block, clears the fire-position list, empties and clears every bar in
  * the shared boss-bar map, then discards all flagged event mobs, dead or alive, within 100 blocks
  * of the current center.
  */
 private static void cleanupArena(ServerLevel level, WorldCardData data) {
  CatastropheManager cm = data.getCatastropheManager();
  Map<BlockPos, BlockState> originalStates = cm.getSymphonyOriginalBlockStates();
  if (originalStates != null && !originalStates.isEmpty()) {
   for (Map.Entry<BlockPos, BlockState> entry : originalStates.entrySet()) {
    // Flag 3 updates neighbours and sends the change to clients, matching the flag used when the
    // platform was placed.
    level.setBlock(entry.getKey(), entry.getValue(), 3);
   }
   originalStates.clear();
  }
  if (cm.getSymphonyActiveFirePositions() != null) cm.getSymphonyActiveFirePositions().clear();
  data.setDirty();
  WorldBossEvents.ACTIVE_BOSS_BARS.values().forEach(ServerBossEvent::removeAllPlayers);
  WorldBossEvents.ACTIVE_BOSS_BARS.clear();
  BlockPos center = cm.getSymphonyArenaCenter();
  if (center != null) {
   AABB largeBox = new AABB(
     center.getX() - 100, level.getMinBuildHeight(), center.getZ() - 100,
     center.getX() + 100, level.getMaxBuildHeight(), center.getZ() + 100
   );
   List<LivingEntity> mobs = level.getEntitiesOfClass(LivingEntity.class, largeBox,
     entity -> entity.getPersistentData().getBoolean("IsSymphonyWaveMob") || entity.getPersistentData().getBoolean("IsSymphonyBoss"));
   for (LivingEntity mob : mobs) {
    mob.discard();
   }
  }
 }

 /**
  * Spawns one regular mob for the current wave: its type is drawn from the wave's pool, it is
  * placed on a 25-block ring around the center, tagged, scaled to the participant count and aimed
  * at the nearest player.
  */
 private static void spawnSingleMob(ServerLevel level, WorldCardData data) {
  BlockPos center = data.getCatastropheManager().getSymphonyArenaCenter();
  if (center == null) return;
  int playerCount = Math.max(1, data.getCatastropheManager().getSymphonyParticipants().size());
  int wave = data.getSymphonyCurrentWave();

  List<EntityType<?>> pool = new ArrayList<>();
  if (wave <= 2) {
   pool.addAll(OVERWORLD_MOBS);
  } else if (wave <= 4) {
   pool.addAll(RAIDER_MOBS);
  } else if (wave <= 7) {
   pool.addAll(NETHER_MOBS);
  } else {
   pool.addAll(OVERWORLD_MOBS);
   pool.addAll(NETHER_MOBS);
   pool.addAll(RAIDER_MOBS);
  }

  double angle = level.random.nextDouble() * 2.0 * Math.PI;
  double spawnRadius = 25.0;
  double spawnX = center.getX() + 0.5 + spawnRadius * Math.cos(angle);
  double spawnZ = center.getZ() + 0.5 + spawnRadius * Math.sin(angle);
  int blockX = Mth.floor(spawnX);
  int blockZ = Mth.floor(spawnZ);

  int spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
  BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos(blockX, spawnY, blockZ);
  // Climbs from the surface until the spawn block and the block above it are both air, stopping
  // two blocks below the build limit, so the mob is not placed inside blocks.
  while (spawnY < level.getMaxBuildHeight() - 2 && (!level.getBlockState(checkPos).isAir() || !level.getBlockState(checkPos.above()).isAir())) {
   spawnY += 1;
   checkPos.set(blockX, spawnY, blockZ);
  }

  EntityType<?> type = pool.get(level.random.nextInt(pool.size()));
  Mob mob = (Mob) type.create(level);

  if (mob != null) {

   // Ghasts and phantoms are placed 6 blocks higher because they fly.
   if (type == EntityType.GHAST || type == EntityType.PHANTOM) {
    spawnY += 6;
   }

   if (mob instanceof Creeper creeper) {
    // Creepers spawned at wave 7 or later start charged; because wave 7 draws only from the nether
    // pool, in practice this applies to waves 8 and 9.
    if (wave >= 7) {
     creeper.getEntityData().set(CreeperAccessor.corruptioncards$getDataIsPowered(), true);
    }
   }
   mob.setPos(spawnX, spawnY, spawnZ);
   // Finalizing the spawn runs before the health and damage scaling, so the multipliers apply to
   // whatever base values the mob has after finalization.
   EventHooks.finalizeMobSpawn(mob, level, level.getCurrentDifficultyAt(new BlockPos(blockX, spawnY, blockZ)), MobSpawnType.EVENT, null);
   mob.setCustomName(Component.literal("§5Discordant Echo"));
   mob.setCustomNameVisible(true);
   // This flag is what the boundary, stuck-mob, clear-check and cleanup searches look for; it is
   // set before the mob is added to the world.
   mob.getPersistentData().putBoolean("IsSymphonyWaveMob", true);
   mob.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 24000, 0, false, false));

   safeSetAttribute(mob, Attributes.FOLLOW_RANGE, 64.0);

   var maxHealth = mob.getAttribute(Attributes.MAX_HEALTH);
   if (maxHealth != null) {
    // Health scales as 0.5 + 0.25 per extra participant; for example, a 20-health zombie gets 10
    // with one player and 15 with two. Health is then set to the new maximum so the mob starts
    // full.
    double healthMultiplier = 0.5 + ((playerCount - 1) * 0.25);
    maxHealth.setBaseValue(maxHealth.getBaseValue() * healthMultiplier);
    mob.setHealth(mob.getMaxHealth());
   }
   var attackDmg = mob.getAttribute(Attributes.ATTACK_DAMAGE);
   if (attackDmg != null) {
    // Damage scales as 0.5 + 0.15 per extra participant; for example, the multiplier is 0.5 with
    // one player and 0.8 with three.
    double damageMultiplier = 0.5 + ((playerCount - 1) * 0.15);
    attackDmg.setBaseValue(attackDmg.getBaseValue() * damageMultiplier);
   }
   // These effects last 24000 ticks (20 minutes), longer than any single wave.
   mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 24000, 0, false, false));
   mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 24000, 0, false, false));

   ServerPlayer targetPlayer = (ServerPlayer) level.getNearestPlayer(spawnX, spawnY, spawnZ, 64.0, false);
   if (targetPlayer != null) {
    configureMobAI(mob, targetPlayer);
   }

   level.sendParticles(ParticleTypes.PORTAL, spawnX, spawnY + 0.5, spawnZ, 25, 0.3, 0.5, 0.3, 0.1);
   level.sendParticles(ParticleTypes.WITCH, spawnX, spawnY + 0.5, spawnZ, 15, 0.2, 0.4, 0.2, 0.05);

   level.addFreshEntity(mob);
  }
 }

 /**
  * Spawns the wave-5 boss near the center: a Breeze or an Illusioner with equal chance, with
  * scaled health, armour, size and a purple boss bar. Its X and Z offsets from nextInt(4) − 2 fall
  * in −2..1.
  */
 private static void spawnMiniBossWave(ServerLevel level, BlockPos center, int playerCount, WorldCardData data) {
  int spawnX = center.getX() + level.random.nextInt(4) - 2;
  int spawnZ = center.getZ() + level.random.nextInt(4) - 2;
  int spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnX, spawnZ);

  boolean isFluidAtSpawn = !level.getBlockState(new BlockPos(spawnX, spawnY, spawnZ)).getFluidState().isEmpty();
  boolean isFluidBelowSpawn = !level.getBlockState(new BlockPos(spawnX, spawnY - 1, spawnZ)).getFluidState().isEmpty();

  // If the column is wet, the boss is placed at the center's height instead of on top of the
  // fluid.
  if (isFluidAtSpawn || isFluidBelowSpawn) {
   spawnY = center.getY();
  }

  boolean isBreeze = level.random.nextBoolean();
  Mob boss = isBreeze ? EntityType.BREEZE.create(level) : EntityType.ILLUSIONER.create(level);
  if (boss != null) {
   boss.setPos(spawnX, spawnY, spawnZ);
   boss.setPersistenceRequired();
   boss.setCustomName(Component.literal("§5§lConductor of Dissonance").withStyle(ChatFormatting.DARK_PURPLE));
   boss.setCustomNameVisible(true);

   if (!isBreeze) {
    boss.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
   }

   // Health is 255 plus 90 per extra participant; for example, three participants give 435. The
   // maximum is raised before setHealth so the full value is kept.
   double scaledHealth = 255.0 + (playerCount - 1) * 90.0;
   safeSetAttribute(boss, Attributes.MAX_HEALTH, scaledHealth);
   boss.setHealth((float) scaledHealth);

   safeSetAttribute(boss, Attributes.ARMOR, 15.0);
   safeSetAttribute(boss, Attributes.ARMOR_TOUGHNESS, 5.0);
   safeSetAttribute(boss, Attributes.FOLLOW_RANGE, 100.0);
   safeSetAttribute(boss, Attributes.SCALE, 1.5);

   boss.getPersistentData().putBoolean("IsSymphonyBoss", true);

   ServerPlayer target = (ServerPlayer) level.getNearestPlayer(spawnX, spawnY, spawnZ, 64.0, false);
   if (target != null) {
    configureMobAI(boss, target);
   }

   level.addFreshEntity(boss);

   // The bar is only registered here; players are added to it by handleSymphonyBossTick on later
   // ticks.
   ServerBossEvent bossEvent = new ServerBossEvent(boss.getDisplayName(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
   WorldBossEvents.ACTIVE_BOSS_BARS.put(boss.getUUID(), bossEvent);

   playMiniBossSpawnEffects(level, data);
  }
 }

 /**
  * Spawns the wave-10 boss, a Wither, two blocks above the center's surface, with a red bar that
  * darkens the screen.
  */
 private static void spawnFinalBossWave(ServerLevel level, BlockPos center, int playerCount, WorldCardData data) {
  int spawnX = center.getX();
  int spawnZ = center.getZ();
  int spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnX, spawnZ) + 2;

  WitherBoss boss = EntityType.WITHER.create(level);
  if (boss != null) {
   boss.setPos(spawnX, spawnY, spawnZ);
   boss.setPersistenceRequired();
   boss.setCustomName(Component.literal("§4§l§nGRAND MAESTRO OF RUIN").withStyle(ChatFormatting.DARK_RED));
   boss.setCustomNameVisible(true);

   // Health is 500 plus 300 per extra participant; for example, two participants give 800.
   double scaledHealth = 500.0 + (playerCount - 1) * 300.0;
   safeSetAttribute(boss, Attributes.MAX_HEALTH, scaledHealth);
   boss.setHealth((float) scaledHealth);

   safeSetAttribute(boss, Attributes.ARMOR, 12.0);
   safeSetAttribute(boss, Attributes.ARMOR_TOUGHNESS, 4.0);
   safeSetAttribute(boss, Attributes.FOLLOW_RANGE, 100.0);
   safeSetAttribute(boss, Attributes.SCALE, 1.5);

   boss.getPersistentData().putBoolean("IsSymphonyBoss", true);
   // Holds the Wither in its spawn-invulnerable state for 200 ticks (10 seconds) before it can be
   // damaged.
   boss.setInvulnerableTicks(200);

   level.addFreshEntity(boss);

   ServerBossEvent bossEvent = new ServerBossEvent(boss.getDisplayName(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
   bossEvent.setDarkenScreen(true);
   WorldBossEvents.ACTIVE_BOSS_BARS.put(boss.getUUID(), bossEvent);

   playFinalBossSpawnEffects(level, data);
  }
 }

 /**
  * Shows only participants in this level the boss chat line, sounds and a title. The title fades
  * in over 10 ticks, stays 70 and fades out over 20.
  */
 private static void playMiniBossSpawnEffects(ServerLevel level, WorldCardData data) {
  CatastropheManager cm = data.getCatastropheManager();
  Set<UUID> participants = cm.getSymphonyParticipants();
  Component chatMsg = Component.literal("§4§lSymphony of Ruin §8» §5The Conductor of Dissonance has stepped onto the stage!");

  for (ServerPlayer player : level.players()) {
   if (!participants.contains(player.getUUID())) continue;
   player.sendSystemMessage(chatMsg);
   level.playSound(null, player.blockPosition(), SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 2.0f, 0.6f);
   level.playSound(null, player.blockPosition(), SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 0.5f, 1.2f);
   player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§5§lTHE CONDUCTOR")));
   player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal("§7A dissonance awakens in the arena...")));
   player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
  }
 }

 /**
  * Same delivery as the mini-boss effects, but with the final-boss text and slightly longer title
  * timings of 15, 80 and 25 ticks.
  */
 private static void playFinalBossSpawnEffects(ServerLevel level, WorldCardData data) {
  CatastropheManager cm = data.getCatastropheManager();
  Set<UUID> participants = cm.getSymphonyParticipants();
  Component chatMsg = Component.literal("§4§lSymphony of Ruin §8» §c§lThe Grand Maestro of Ruin has arrived! Prepare for the final cataclysm!");

  for (ServerPlayer player : level.players()) {
   if (!participants.contains(player.getUUID())) continue;
   player.sendSystemMessage(chatMsg);
   level.playSound(null, player.blockPosition(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.5f, 0.7f);
   level.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 1.0f, 0.5f);
   player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§4§lGRAND MAESTRO")));
   player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal("§cThe final movement of destruction begins.")));
   player.connection.send(new ClientboundSetTitlesAnimationPacket(15, 80, 25));
  }
 }

 /**
  * Cancels any dimension change for a player listed as a participant and tells them why; passing
  * true shows the message above the hotbar instead of in chat.
  */
 @SubscribeEvent
 public static void onEntityTravelToDimension(EntityTravelToDimensionEvent event) {
  if (event.getEntity() instanceof ServerPlayer player) {
   ServerLevel level = (ServerLevel) player.level();
   WorldCardData data = WorldCardData.get(level);
   CatastropheManager cm = data.getCatastropheManager();
   if (cm != null
     && cm.getSymphonyParticipants() != null
     && cm.getSymphonyParticipants().contains(player.getUUID())) {

    event.setCanceled(true);

    player.sendSystemMessage(Component.literal("§4§lSymphony of Ruin §8» §cThe arena barrier warps the fabric of space. There is no escape through portals!"), true);
   }
  }
 }

 /**
  * Sets an attribute's base value only if the mob has that attribute; mobs without it are left
  * unchanged rather than failing.
  */
 private static void safeSetAttribute(Mob mob, Holder<Attribute> attribute, double value) {
  AttributeInstance instance = mob.getAttribute(attribute);
  if (instance != null) {
   instance.setBaseValue(value);
  }
 }
}
