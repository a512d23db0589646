/*
 * Runs a recurring hunt phase for the the_hunt card, alternating between a hunt countdown and a
 * cooldown countdown, both stored in WorldCardData. While a hunt lasts, every tenth tick gives
 * monsters near players a target and a short speed boost. Zombies and creepers chasing that player
 * can also dig, pillar or blast through terrain. When the hunt counter reaches zero, a random
 * cooldown is set and announced; when the cooldown runs out, a new 12000-tick hunt starts.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TheHuntEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActivePermanentCards().contains("the_hunt")) return;

        int duration = data.getHuntDuration();
        // Example: a fresh hunt of 12000 applies effects at once, since 12000 is a multiple of 10,
        // then at 11990, 11980 and so on down to 10. When the stored value goes from 1 to 0, the
        // 24000 to 47999-tick cooldown is set and the end message goes out.
        if (duration > 0) {
            data.setHuntDuration(duration - 1);

            // Apply effects periodically to save server performance (every 10 ticks)
            if (duration % 10 == 0) {
                applyTheHuntEffect(level);
            }
            if (duration - 1 == 0) {
                data.setHuntCooldown(24000 + level.random.nextInt(24000)); // Set 1-2 day cooldown

                // Let the players know the chaos has ended
                level.getServer().getPlayerList().broadcastSystemMessage(
                        Component.literal("§2The monsters have lost your scent... for now."), false
                );
            }
        } else {
            int cooldown = data.getHuntCooldown();
            if (cooldown > 0) {
                data.setHuntCooldown(cooldown - 1);
            } else {
                // Start The Hunt!
                data.setHuntDuration(12000); // Half a day of chaos
                // The duration is set before startTheHunt, which returns early when this level has
                // no players, so a hunt can still run without its announcement.
                startTheHunt(level);
            }
        }
    }

    private static void applyTheHuntEffect(ServerLevel level) {

        // A monster near several players is handled once per pass, by the first such player in the
        // list. Its 30-tick speed effect is renewed every 10 ticks, so it does not lapse during a
        // hunt.
        Set<Monster> processedMonsters = new HashSet<>();

        for (ServerPlayer player : level.players()) {
            // Find monsters near this specific player
            AABB area = player.getBoundingBox().inflate(64.0);
            for (Monster monster : level.getEntitiesOfClass(Monster.class, area)) {

                // Skip if this monster was already processed by a previous player in this tick
                if (!processedMonsters.add(monster)) continue;

                // A monster that already has a living target keeps it; only idle monsters or ones
                // targeting something dead switch to this player.
                if (monster.getTarget() == null || !monster.getTarget().isAlive()) {
                    monster.setTarget(player);
                }

                // Buff: Speed I
                monster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 30, 0, false, false));

                // Specialized behaviors
                if (monster instanceof Zombie z && z.getTarget() == player) {
                    handleZombieBehavior(level, z, player);
                }

                if (monster instanceof Creeper c && c.getTarget() == player) {
                    handleCreeperWallBreaching(c, player);
                }
            }
        }
    }

    /**
     * A creeper within 4.5 blocks (20.25 is 4.5 squared) that cannot see the player through blocks
     * is lit so its blast opens a path; one already lit is left alone.
     */
    private static void handleCreeperWallBreaching(Creeper creeper, ServerPlayer player) {
        if (creeper.isIgnited()) return;

        double distanceSq = creeper.distanceToSqr(player);
        if (distanceSq <= 20.25) {
            if (!creeper.getSensing().hasLineOfSight(player)) {
                creeper.ignite();
            }
        }
    }

    /**
     * Takes one step per call, by priority. A solid block in the zombie's feet or head space is
     * broken first. Otherwise, a player more than 1.5 blocks higher makes it break overhead or
     * pillar, one more than 1.5 lower makes it dig down, and a player roughly level makes it dig
     * toward them.
     */
    private static void handleZombieBehavior(ServerLevel level, Zombie zombie, ServerPlayer player) {
        BlockPos zombiePos = zombie.blockPosition();

        if (isSolidBlock(level, zombiePos)) {
            tryBreakBlock(level, zombiePos);
            return;
        }

        if (isSolidBlock(level, zombiePos.above())) {
            tryBreakBlock(level, zombiePos.above());
            return;
        }

        if (player.getY() > zombie.getY() + 1.5) {
            BlockPos immediateAbove = zombiePos.above(1);
            BlockPos ceilingPos = zombiePos.above(2);

            if (!isSolidBlock(level, immediateAbove) && !isSolidBlock(level, ceilingPos)) {
                handleZombiePillaring(level, zombie);
            } else {
                // The || short-circuits, so at most one block is broken per call; the block two
                // above is tried only if the one just above could not be broken.
                boolean brokeAny = tryBreakBlock(level, immediateAbove) || tryBreakBlock(level, ceilingPos);
                if (brokeAny) playDigSound(level, zombiePos);
            }

        } else if (player.getY() < zombie.getY() - 1.5) {
            BlockPos belowPos = zombiePos.below();
            if (tryBreakBlock(level, belowPos)) {
                playDigSound(level, zombiePos);
            }

        } else {
            handleZombieDigging(level, zombie, player);
        }
    }

    private static void handleZombiePillaring(ServerLevel level, Zombie zombie) {
        BlockPos feetPos = zombie.blockPosition();
        BlockPos belowPos = feetPos.below();

        // Pillaring needs an empty feet block with a non-empty block beneath, so gravel is never
        // placed in mid-air.
        if (level.isEmptyBlock(feetPos) && (!level.isEmptyBlock(belowPos) || !level.getBlockState(belowPos).getCollisionShape(level, belowPos).isEmpty())) {

            // Place gravel at the zombie's feet and push it upward
            level.setBlock(feetPos, Blocks.GRAVEL.defaultBlockState(), 3);

            // Flag 3 on setBlock updates neighbours and clients; the 0.45 upward velocity lifts
            // the zombie onto the new gravel, and hasImpulse makes sure that motion is sent out.
            zombie.setDeltaMovement(zombie.getDeltaMovement().x, 0.45, zombie.getDeltaMovement().z);
            zombie.hasImpulse = true;

            level.playSound(null, feetPos, SoundEvents.GRAVEL_PLACE, SoundSource.HOSTILE, 1.0f, 0.8f);
            level.sendParticles(ParticleTypes.DUST_PLUME, feetPos.getX() + 0.5, feetPos.getY(), feetPos.getZ() + 0.5, 5, 0.2, 0.1, 0.2, 0.05);
        }
    }

    private static void handleZombieDigging(ServerLevel level, Zombie zombie, ServerPlayer player) {
        Vec3 direction = player.position().subtract(zombie.position());
        // Only the horizontal direction is kept; if the zombie and the player share x and z, the
        // vector normalizes to zero and the zombie tests its own block. For a player due east, the
        // target is the block 0.8 east at foot height, then the one above.
        direction = new Vec3(direction.x, 0, direction.z).normalize();

        BlockPos targetPos = BlockPos.containing(zombie.getX() + direction.x * 0.8, zombie.getY(), zombie.getZ() + direction.z * 0.8);

        boolean brokeAny = tryBreakBlock(level, targetPos) || tryBreakBlock(level, targetPos.above());
        if (brokeAny) {
            playDigSound(level, targetPos);
            level.sendParticles(ParticleTypes.CRIT, targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5, 8, 0.3, 0.3, 0.3, 0.1);
        }
    }

    private static void playDigSound(ServerLevel level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    private static boolean isSolidBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Blocks with a block entity are never treated as solid obstacles, and tryBreakBlock
        // refuses them too.
        return !state.isAir() && !state.getCollisionShape(level, pos).isEmpty() && !state.hasBlockEntity();
    }

    private static boolean tryBreakBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.is(Blocks.BEDROCK) || state.is(Blocks.OBSIDIAN) || state.hasBlockEntity()) {
            return false;
        }
        // Negative hardness marks unbreakable blocks, and anything above 20 is also left alone;
        // stone at 1.5 is broken along with its drops.
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0 || hardness > 20.0f) return false;

        level.destroyBlock(pos, true);
        return true;
    }

    private static void startTheHunt(ServerLevel world) {
        if (world.players().isEmpty()) return;

        // The broadcast reaches every player on the server, but the heartbeat plays only for
        // players in this level, each at their own position.
        world.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4The corruption marks your scent. All monsters in the world now hunt you!"), false);

        // Ominous sound for all players
        for (ServerPlayer player : world.players()) {
            world.playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.WEATHER, 1.0f, 0.3f);
        }
    }
}
