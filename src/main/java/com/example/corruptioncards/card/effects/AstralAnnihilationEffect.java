/*
 * Drops random meteors near survival or adventure players in the overworld while the
 * astral_annihilation card is active, advancing each one every server tick until it strikes. tick
 * counts down a shared cooldown held by the CatastropheManager; when it expires,
 * prepareMeteorSpawn picks a player and appends a meteor record to the manager's active list. Each
 * later tick moves every record along its path, redraws its trail for nearby players, and on its
 * last tick hands its target to triggerMeteorImpact, which blasts, scatters and reshapes the
 * ground. Records are immutable, so progress is saved by swapping in a new record, and
 * WorldCardData is marked dirty whenever the list or cooldown changes.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class AstralAnnihilationEffect {

    /**
     * Key looked up in the world's active permanent cards; tick does nothing unless this id is
     * present.
     */
    public static final String CARD_ID = "astral_annihilation";

    /**
     * Bounds in ticks for the gap between meteors: 18000 ticks is 15 minutes and 48000 is 40
     * minutes at 20 ticks per second.
     */
    private static final int MIN_COOLDOWN = 18000;
    private static final int MAX_COOLDOWN = 48000;

    /**
     * Must be called once per server tick, since both the meteor countdowns and the spawn cooldown
     * fall by exactly one per call. Meteors are advanced before the cooldown is checked, so a
     * meteor added on this call first moves on the next one.
     */
    public static void tick(ServerLevel overworld, WorldCardData data) {
        
        if (overworld.dimension() != Level.OVERWORLD) return;

        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        CatastropheManager manager = data.getCatastropheManager();
        List<CatastropheManager.ActiveAstralMeteor> meteors = manager.getActiveAstralMeteors();
        
        Iterator<CatastropheManager.ActiveAstralMeteor> it = meteors.iterator();
        while (it.hasNext()) {
            CatastropheManager.ActiveAstralMeteor meteor = it.next();
            // The decremented count is used for this tick's position and stored in the replacement
            // record; the old record still holds the previous value.
            int remaining = meteor.remainingTicks() - 1;

            // A meteor impacts on the tick its count reaches zero, so a fresh 200-tick flight
            // strikes on its 200th call. Removing through the iterator keeps the loop valid.
            if (remaining <= 0) {
                BlockPos impactPos = new BlockPos((int) meteor.targetX(), (int) meteor.targetY(), (int) meteor.targetZ());
                triggerMeteorImpact(overworld, impactPos);
                it.remove();
                data.setDirty();
            } else {
                
                // Quadratic easing: the meteor accelerates as it approaches its target
                double progressRaw = 1.0 - ((double) remaining / meteor.totalTicks());
                // Example: with 200 total and 100 remaining, progressRaw is 0.5 and progress 0.25,
                // so the meteor is only a quarter of the way along at the halfway time.
                double progress = progressRaw * progressRaw;

                double curX = meteor.startX() + (meteor.targetX() - meteor.startX()) * progress;
                double curY = meteor.startY() + (meteor.targetY() - meteor.startY()) * progress;
                double curZ = meteor.startZ() + (meteor.targetZ() - meteor.startZ()) * progress;

                // Replacing an element with set is not a structural change, so the open iterator
                // stays valid. indexOf matches by record equality and returns the first equal
                // entry.
                int index = meteors.indexOf(meteor);
                if (index != -1) {
                    meteors.set(index, new CatastropheManager.ActiveAstralMeteor(
                            meteor.startX(), meteor.startY(), meteor.startZ(),
                            meteor.targetX(), meteor.targetY(), meteor.targetZ(),
                            meteor.totalTicks(), remaining
                    ));
                }

                // 65536 is 256 squared, so particles go only to players within 256 blocks of the
                // point being drawn.
                double renderDistanceSq = 65536.0;
                
                double dx = meteor.targetX() - meteor.startX();
                double dy = meteor.targetY() - meteor.startY();
                double dz = meteor.targetZ() - meteor.startZ();
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Turns the start-to-target offset into a unit direction used to lay the trail
                // behind the meteor; the check avoids dividing by zero when start and target
                // coincide.
                if (dist > 0) {
                    dx /= dist;
                    dy /= dist;
                    dz /= dist;
                }

                // Grows from 1 at launch to 3 at impact and multiplies every particle count.
                // Example: progress 0.25 gives scale 1.5 and 22 trail points.
                float scale = 1.0f + (float)(progress * 2.0); 

                for (ServerPlayer player : overworld.players()) {
                    if (player.distanceToSqr(curX, curY, curZ) < renderDistanceSq) {
                        
                        for (int i = 0; i < (int)(15 * scale); i++) {
                            // Each trail point lies up to 6 blocks back along the flight
                            // direction, then is jittered by up to one block on each axis.
                            double offsetDist = overworld.random.nextDouble() * (6.0); 
                            
                            double tailX = curX - dx * offsetDist + (overworld.random.nextDouble() - 0.5) * 2.0;
                            double tailY = curY - dy * offsetDist + (overworld.random.nextDouble() - 0.5) * 2.0;
                            double tailZ = curZ - dz * offsetDist + (overworld.random.nextDouble() - 0.5) * 2.0;
                            
                            overworld.sendParticles(player, ParticleTypes.FLAME, true, tailX, tailY, tailZ, 1, 0.1, 0.1, 0.1, 0.05);
                            overworld.sendParticles(player, ParticleTypes.LARGE_SMOKE, true, tailX, tailY, tailZ, 1, 0.2, 0.2, 0.2, 0.02);
                        }

                        overworld.sendParticles(player, ParticleTypes.EXPLOSION_EMITTER, true, curX, curY, curZ, (int)(2 * scale), 0.5, 0.5, 0.5, 0.0);
                        overworld.sendParticles(player, ParticleTypes.SOUL_FIRE_FLAME, true, curX, curY, curZ, (int)(25 * scale), 2.0, 2.0, 2.0, 0.05);
                        overworld.sendParticles(player, ParticleTypes.REVERSE_PORTAL, true, curX, curY, curZ, (int)(15 * scale), 1.5, 1.5, 1.5, 0.2);
                        overworld.sendParticles(player, ParticleTypes.LAVA, true, curX, curY, curZ, (int)(10 * scale), 1.0, 1.0, 1.0, 0.2);
                    }

                    // During the final 60 ticks a warning ring marks the ground at the target.
                    // This check is outside the meteor distance test, so players near the target
                    // see it even when the meteor itself is farther than 256 blocks away.
                    if (remaining <= 60) {
                        double tx = meteor.targetX();
                        double tz = meteor.targetZ();
                        int groundY = overworld.getHeight(Heightmap.Types.WORLD_SURFACE, (int) tx, (int) tz);
                        
                        if (player.distanceToSqr(tx, groundY, tz) < renderDistanceSq) {
                            for (int i = 0; i < 6; i++) {
                                double angle = overworld.random.nextDouble() * 2.0 * Math.PI;
                                // Ring points fall 4 to 5 blocks from the target column, each
                                // placed on the surface height of its own column.
                                double radius = 4.0 + overworld.random.nextDouble(); 
                                double ringX = tx + Math.cos(angle) * radius;
                                double ringZ = tz + Math.sin(angle) * radius;
                                int sy = overworld.getHeight(Heightmap.Types.WORLD_SURFACE, (int) ringX, (int) ringZ);
                                overworld.sendParticles(player, ParticleTypes.SOUL_FIRE_FLAME, true, ringX, sy + 0.1, ringZ, 1, 0.0, 0.05, 0.0, 0.01);
                                overworld.sendParticles(player, ParticleTypes.PORTAL, true, ringX, sy + 0.1, ringZ, 2, 0.1, 0.2, 0.1, 0.1);
                            }
                        }
                    }
                }

                // Flight sounds play every 10 ticks; volume rises from 15 to 20 and pitch from 0.5
                // to 0.8 as progressRaw goes from 0 to 1.
                if (remaining % 10 == 0) {
                    float flightVol = 15.0f + (float)(progressRaw * 5.0);
                    float flightPitch = 0.5f + (float)(progressRaw * 0.3f);
                    overworld.playSeededSound(null, curX, curY, curZ, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.WEATHER, flightVol, flightPitch, overworld.random.nextLong());
                    overworld.playSeededSound(null, curX, curY, curZ, SoundEvents.GHAST_SHOOT, SoundSource.WEATHER, flightVol * 0.3f, flightPitch * 0.5f, overworld.random.nextLong());
                }
            }
        }

        // The cooldown only counts down while the card is active and the overworld ticks. A stored
        // value of zero fires a spawn on the first tick.
        int timer = manager.getAstralAnnihilationCooldown();
        if (timer > 0) {
            manager.setAstralAnnihilationCooldown(timer - 1);
        } else {
            
            // Next cooldown is 18000 to 47999 ticks; nextInt(MAX_COOLDOWN - MIN_COOLDOWN)
            // keeps it just under MAX_COOLDOWN.
            manager.setAstralAnnihilationCooldown(MIN_COOLDOWN + overworld.random.nextInt(MAX_COOLDOWN - MIN_COOLDOWN));

            // Creative and spectator players are never targeted. If none remain, the cooldown is
            // still reset and no meteor spawns until it runs out again.
            List<ServerPlayer> validPlayers = overworld.players().stream()
                    .filter(p -> !p.isCreative() && !p.isSpectator())
                    .toList();

            if (!validPlayers.isEmpty()) {
                Player target = validPlayers.get(overworld.random.nextInt(validPlayers.size()));
                prepareMeteorSpawn(overworld, data, target);
            }
            data.setDirty();
        }
    }

    /**
     * The meteor aims near the target player rather than at them, and the target point is fixed at
     * spawn time, so moving away does not change where it lands.
     */
    private static void prepareMeteorSpawn(ServerLevel level, WorldCardData data, Player target) {
        BlockPos targetPos = target.blockPosition();

        double angle = level.random.nextDouble() * 2.0 * Math.PI;
        // Picks an impact point 30 to 70 blocks from the player in a random direction, with its
        // height taken from the surface heightmap of that column.
        double distance = 30.0 + level.random.nextDouble() * 40.0; 
        
        double tx = targetPos.getX() + Math.cos(angle) * distance;
        double tz = targetPos.getZ() + Math.sin(angle) * distance;
        int ty = level.getHeight(Heightmap.Types.WORLD_SURFACE, (int) tx, (int) tz);

        double spawnDist = 120.0;
        double spawnAngle = level.random.nextDouble() * 2.0 * Math.PI;
        // The start point is 120 blocks away horizontally from the impact point and 180 blocks
        // above it, so the meteor comes in at a steep slant.
        double sx = tx + Math.cos(spawnAngle) * spawnDist;
        double sz = tz + Math.sin(spawnAngle) * spawnDist;
        double spawnHeight = 180.0; 
        double sy = ty + spawnHeight;

        // The thunder plays at the impact point, not at the player.
        level.playSeededSound(null, tx, ty, tz, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 16.0f, 0.2f, level.random.nextLong());
        
        if (target instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.literal("§4§l⚠ WARNING §8| §cAn astral meteorite is on a collision course!"));
        }

        // Both the total and the remaining ticks start at 200; tick uses their ratio to place the
        // meteor along its path.
        int flightTime = 200; 
        
        data.getCatastropheManager().getActiveAstralMeteors().add(
                new CatastropheManager.ActiveAstralMeteor(sx, sy, sz, tx, ty, tz, flightTime, flightTime)
        );
    }

    /**
     * Applies the strike at the given position: an explosion, a spray of surface blocks, particles
     * and sounds, outward knockback, and a crater shaped by whether water was nearby.
     */
    private static void triggerMeteorImpact(ServerLevel level, BlockPos pos) {
        
        // Water in an 11 by 11 by 6 box around the impact is recorded before the explosion and the
        // thrown blocks change the area. The list decides which crater branch runs and which
        // positions it converts.
        List<BlockPos> waterBlocks = new ArrayList<>();
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                for (int y = -3; y <= 2; y++) {
                    BlockPos checkPos = pos.offset(x, y, z);
                    if (level.getBlockState(checkPos).is(Blocks.WATER)) {
                        waterBlocks.add(checkPos);
                    }
                }
            }
        }

        boolean hitWater = !waterBlocks.isEmpty();

        // Power 20 with fire enabled; BLOCK interaction lets the blast destroy terrain.
        level.explode(null, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 20.0f, true, Level.ExplosionInteraction.BLOCK);

        // Launches the top block of each column in a ring around the impact. Columns with squared
        // distance from 2 to 20 qualify, so (1,0) at 1 and (3,4) at 25 are skipped while (1,1) at
        // 2 and (4,2) at 20 are included.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                double distSq = (x * x) + (z * z);
                
                if (distSq > 20.0) continue; 
                if (distSq < 2.0) continue; 

                int sx = pos.getX() + x;
                int sz = pos.getZ() + z;
                int sy = level.getHeight(Heightmap.Types.WORLD_SURFACE, sx, sz);
                // WORLD_SURFACE gives the height just above the highest non-air block, so one
                // lower is the column's top block.
                BlockPos surfacePos = new BlockPos(sx, sy - 1, sz);
                
                BlockState state = level.getBlockState(surfacePos);
                
                // Air, bedrock and water are left in place; any other top block is cleared and
                // respawned as a falling block entity with the same state.
                if (!state.isAir() && !state.is(Blocks.BEDROCK) && !state.is(Blocks.WATER)) {
                    
                    level.setBlock(surfacePos, Blocks.AIR.defaultBlockState(), 3);
                    
                    FallingBlockEntity falling = FallingBlockEntity.fall(level, surfacePos, state);
                    
                    // Launch direction points outward from the impact, jittered by up to a quarter
                    // block, then normalized. Horizontal speed is 0.8 to 1.5 and upward speed 0.7
                    // to 1.5.
                    double launchX = x + (level.random.nextDouble() - 0.5) * 0.5;
                    double launchZ = z + (level.random.nextDouble() - 0.5) * 0.5;
                    double length = Math.sqrt(launchX * launchX + launchZ * launchZ);
                    if (length > 0) {
                        launchX /= length;
                        launchZ /= length;
                    }

                    falling.setDeltaMovement(launchX * (0.8 + level.random.nextDouble() * 0.7), 0.7 + level.random.nextDouble() * 0.8, launchZ * (0.8 + level.random.nextDouble() * 0.7));
                    falling.hasImpulse = true;
                }
            }
        }

        double renderDistanceSq = 65536.0;
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) < renderDistanceSq) {
                
                level.sendParticles(player, ParticleTypes.EXPLOSION_EMITTER, true, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 3, 1.0, 1.0, 1.0, 0.0);
                
                // 24 evenly spaced points on a radius 4 circle, each placed on its own column's
                // surface.
                for (int i = 0; i < 24; i++) {
                    double angle = (i / 24.0) * 2 * Math.PI;
                    double rx = pos.getX() + 0.5 + Math.cos(angle) * 4.0;
                    double rz = pos.getZ() + 0.5 + Math.sin(angle) * 4.0;
                    int ry = level.getHeight(Heightmap.Types.WORLD_SURFACE, (int)rx, (int)rz);
                    level.sendParticles(player, ParticleTypes.LARGE_SMOKE, true, rx, ry + 0.2, rz, 2, 0.2, 0.5, 0.2, 0.05);
                    level.sendParticles(player, ParticleTypes.FLAME, true, rx, ry + 0.2, rz, 3, 0.2, 0.2, 0.2, 0.1);
                }
            }
        }

        level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.WEATHER, 20.0f, 0.4f, level.random.nextLong());
        level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.ANVIL_LAND, SoundSource.WEATHER, 15.0f, 0.1f, level.random.nextLong());
        level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.WEATHER, 10.0f, 0.2f, level.random.nextLong());

        // Knockback is limited to a 20-block horizontal radius. The box only narrows the search,
        // and the squared-distance test gives the real circular bound.
        AABB blastArea = new AABB(pos).inflate(20.0);
        List<Entity> entities = level.getEntities((Entity) null, blastArea, e -> !e.isSpectator());
        for (Entity entity : entities) {
            double dx = entity.getX() - (pos.getX() + 0.5);
            double dz = entity.getZ() - (pos.getZ() + 0.5);
            double distSq = (dx * dx) + (dz * dz);
            
            // The zero check skips an entity exactly above the center, where the push direction
            // would need a division by zero.
            if (distSq > 400.0 || distSq <= 0.0) continue;
            
            double distance = Math.sqrt(distSq);
            // Push strength falls linearly from 1.8 at the center to 0 at 20 blocks. Example: at
            // 10 blocks strength is 0.9, giving 1.08 horizontal and 0.95 vertical speed.
            double strength = (1.0 - (distance / 20.0)) * 1.8; 
            entity.setDeltaMovement((dx / distance) * strength * 1.2, 0.5 + (strength * 0.5), (dz / distance) * strength * 1.2);
            entity.hasImpulse = true;
        }

        if (hitWater) {
            level.playSeededSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.FIRE_EXTINGUISH, SoundSource.WEATHER, 25.0f, 0.4f, level.random.nextLong());
            
            for (int i = 0; i < 60; i++) {
                // Steam puffs are scattered over a 10 by 3 by 10 box and sent only to players
                // within 256 blocks of each puff.
                double px = pos.getX() + level.random.nextDouble() * 10 - 5;
                double py = pos.getY() + level.random.nextDouble() * 3;
                double pz = pos.getZ() + level.random.nextDouble() * 10 - 5;
                
                for (ServerPlayer player : level.players()) {
                    if (player.distanceToSqr(px, py, pz) < renderDistanceSq) {
                        level.sendParticles(player, ParticleTypes.CLOUD, true, px, py, pz, 1, 0.2, 0.4, 0.2, 0.05);
                    }
                }
            }

            for (BlockPos wPos : waterBlocks) {
                double distSq = wPos.distSqr(pos);
                // Only recorded water within 5 blocks of the impact changes. Inner blocks tend
                // toward ancient debris, lava and magma, outer ones toward obsidian or
                // cobblestone.
                if (distSq <= 25.0) {
                    
                    // The order of tests sets the odds, and later random draws happen only when
                    // earlier tests fail. Example: at squared distance 1, debris is 5%, lava 0.95
                    // times 0.4, about 38%, and magma takes the rest.
                    if (distSq <= 4.0 && level.random.nextFloat() < 0.05f) {
                        level.setBlock(wPos, Blocks.ANCIENT_DEBRIS.defaultBlockState(), 3);
                    } 
                    else if (distSq <= 2.0 && level.random.nextFloat() < 0.4f) {
                        level.setBlock(wPos, Blocks.LAVA.defaultBlockState(), 3);
                    } 
                    else if (distSq <= 4.0) {
                        level.setBlock(wPos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                    } 
                    else if (level.random.nextFloat() < 0.6f) {
                        level.setBlock(wPos, Blocks.OBSIDIAN.defaultBlockState(), 3);
                    } 
                    else {
                        level.setBlock(wPos, Blocks.COBBLESTONE.defaultBlockState(), 3);
                    }
                }
            }
        } else {
            // Without water, a disc of radius 5 is changed instead. Blocks go at the surface
            // height, the first open space, so they sit on top of the ground rather than replacing
            // it.
            for (int x = -5; x <= 5; x++) {
                for (int z = -5; z <= 5; z++) {
                    double distSq = (x * x) + (z * z);
                    if (distSq > 25.0) continue; 

                    int sx = pos.getX() + x;
                    int sz = pos.getZ() + z;
                    int sy = level.getHeight(Heightmap.Types.WORLD_SURFACE, sx, sz);
                    BlockPos surfacePos = new BlockPos(sx, sy, sz);
                    
                    // Within squared distance 12 the stacked chances can leave a spot unchanged;
                    // at 2 or less this happens about 0.95 times 0.6 times 0.3, roughly 17% of the
                    // time.
                    if (distSq <= 12.0) {
                        
                        if (distSq <= 4.0 && level.random.nextFloat() < 0.05f) {
                            level.setBlock(surfacePos, Blocks.ANCIENT_DEBRIS.defaultBlockState(), 3);
                        } 
                        else if (distSq <= 2.0 && level.random.nextFloat() < 0.4f) {
                            level.setBlock(surfacePos, Blocks.LAVA.defaultBlockState(), 3);
                        } 
                        else if (level.random.nextFloat() < 0.7f) {
                            level.setBlock(surfacePos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                        }

                        BlockPos firePos = surfacePos.above();
                        // Fire is tried one block higher whether or not a block was placed below,
                        // and only where that space is empty.
                        if (level.isEmptyBlock(firePos) && level.random.nextFloat() < 0.6f) {
                            level.setBlock(firePos, Blocks.FIRE.defaultBlockState(), 3);
                        }
                        
                    } else {
                        // Outer spots from squared distance 13 to 25 get obsidian 35% of the time
                        // and otherwise stay as they were.
                        if (level.random.nextFloat() < 0.35f) {
                            level.setBlock(surfacePos, Blocks.OBSIDIAN.defaultBlockState(), 3);
                        }
                    }
                }
            }
        }
    }
}
