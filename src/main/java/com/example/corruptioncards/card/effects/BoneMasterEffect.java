/*
 * While "bone_master" is among the active lucky cards and the stored card day equals the current
 * day, a player can use a bone on a skeleton to try to tame it. Taming writes the owner's UUID
 * string into the skeleton's persistent data, and every other handler finds owned skeletons
 * through that tag. When the owner is hurt, nearby owned skeletons target the attacker, and they
 * also take on whatever the owner attacks. Skeletons with the same owner cannot damage each other,
 * and the owner cannot hit their own. SkeletonFollowOwnerGoal keeps an idle tamed skeleton near
 * its owner.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class BoneMasterEffect {

    /**
     * The value is the owner's UUID string. An empty string marks a skeleton as untamed.
     */
    private static final String OWNER_TAG = "BoneMasterOwner";

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(event.getTarget() instanceof AbstractSkeleton skeleton)) return;

        WorldCardData data = WorldCardData.get(level);
        // The day number is dayTime divided by 24000, so a dayTime of 50000 gives day 2. These
        // handlers act only when the stored card day matches this number.
        long day = level.getDayTime() / 24000L;
        if (data.getLastCardDay() != day) return;
        if (!data.getActiveLuckyCards().contains("bone_master")) return;

        ItemStack stack = player.getItemInHand(event.getHand());
        if (!stack.is(Items.BONE)) return;

        // A skeleton that is already owned is ignored, and no bone is used.
        if (!skeleton.getPersistentData().getString(OWNER_TAG).isEmpty()) {
            return;
        }

        // Consume bone (if not creative)
        if (!player.getAbilities().instabuild) {
            // The bone is used up before the roll, so a failed attempt still costs one bone.
            stack.shrink(1);
        }

        // 22% chance to tame
        if (level.random.nextFloat() < 0.22f || player.getAbilities().instabuild) {
            skeleton.getPersistentData().putString(OWNER_TAG, player.getUUID().toString());
            skeleton.setTarget(null);
            
            skeleton.setCustomName(Component.literal(player.getName().getString() + "'s Skeleton"));
            skeleton.setCustomNameVisible(true);
            
            // Remove NearestAttackableTargetGoal target goals
            skeleton.targetSelector.getAvailableGoals().removeIf(g -> g.getGoal() instanceof NearestAttackableTargetGoal);
            
            // Add our custom follow goal
            skeleton.goalSelector.addGoal(2, new SkeletonFollowOwnerGoal(skeleton, player, 1.25D));
            
            level.sendParticles(ParticleTypes.HEART,
                skeleton.getX(), skeleton.getY() + 1, skeleton.getZ(),
                7, 0.5, 0.5, 0.5, 0.2);
            level.playSound(null, skeleton.blockPosition(),
                SoundEvents.WOLF_WHINE,
                SoundSource.NEUTRAL, 1.0f, 1.0f);
        } else {
            level.sendParticles(ParticleTypes.SMOKE,
                skeleton.getX(), skeleton.getY() + 1, skeleton.getZ(),
                7, 0.5, 0.5, 0.5, 0.2);
            level.playSound(null, skeleton.blockPosition(),
                SoundEvents.WOLF_GROWL,
                SoundSource.NEUTRAL, 1.0f, 1.0f);
        }

        // The event is cancelled with SUCCESS after both outcomes, so the click is fully handled
        // here.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        
        WorldCardData data = WorldCardData.get(level);
        long day = level.getDayTime() / 24000L;
        if (data.getLastCardDay() != day) return;
        if (!data.getActiveLuckyCards().contains("bone_master")) return;

        if (event.getEntity() instanceof Player player) {
            // getEntity is the responsible entity, so a player who shoots the owner with an arrow
            // also counts as the attacker. Damage the owner deals to themselves is excluded.
            if (event.getSource().getEntity() instanceof LivingEntity attacker && attacker != player) {
                AABB range = player.getBoundingBox().inflate(16.0);
                List<AbstractSkeleton> skeletons = level.getEntitiesOfClass(AbstractSkeleton.class, range);
                for (AbstractSkeleton skeleton : skeletons) {
                    if (skeleton.getPersistentData().getString(OWNER_TAG).equals(player.getUUID().toString())) {
                        skeleton.setTarget(attacker);
                    }
                }
            }
        }

        if (event.getEntity() instanceof AbstractSkeleton targetSkel && 
            event.getSource().getEntity() instanceof AbstractSkeleton attackerSkel) {
            
            String targetOwner = targetSkel.getPersistentData().getString(OWNER_TAG);
            String attackerOwner = attackerSkel.getPersistentData().getString(OWNER_TAG);
            
            // The empty check stops two untamed skeletons, whose tags both equal "", from being
            // treated as having the same owner.
            if (!targetOwner.isEmpty() && targetOwner.equals(attackerOwner)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        long day = level.getDayTime() / 24000L;
        if (data.getLastCardDay() != day) return;
        if (!data.getActiveLuckyCards().contains("bone_master")) return;

        Player player = event.getEntity();
        if (event.getTarget() instanceof LivingEntity target && target != player) {
            if (target instanceof AbstractSkeleton targetSkel) {
                if (targetSkel.getPersistentData().getString(OWNER_TAG).equals(player.getUUID().toString())) {
                    // The owner's hit on their own skeleton is cancelled before the skeletons are
                    // pointed at a target.
                    event.setCanceled(true);
                    return;
                }
            }

            // Every skeleton owned by this player within 16 blocks of their box is pointed at the
            // struck entity.
            AABB range = player.getBoundingBox().inflate(16.0);
            List<AbstractSkeleton> skeletons = level.getEntitiesOfClass(AbstractSkeleton.class, range);
            for (AbstractSkeleton skeleton : skeletons) {
                if (skeleton.getPersistentData().getString(OWNER_TAG).equals(player.getUUID().toString())) {
                    skeleton.setTarget(target);
                }
            }
        }
    }

    private static class SkeletonFollowOwnerGoal extends Goal {
        private final AbstractSkeleton skeleton;
        /**
         * The owner is held as a live Player reference, separate from the UUID tag.
         */
        private final Player owner;
        private final double speedModifier;

        public SkeletonFollowOwnerGoal(AbstractSkeleton skeleton, Player owner, double speedModifier) {
            this.skeleton = skeleton;
            this.owner = owner;
            this.speedModifier = speedModifier;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (this.owner == null || !this.owner.isAlive()) return false;
            if (this.skeleton.getTarget() != null && this.skeleton.getTarget().isAlive()) return false;
            // The goal starts beyond 4 blocks (16 squared) and keeps going until within about 3.46
            // blocks (12 squared). This gap prevents rapid start-stop. The goal yields whenever
            // the skeleton has a living target.
            return this.skeleton.distanceToSqr(this.owner) > 16.0D;
        }

        @Override
        public boolean canContinueToUse() {
            if (this.owner == null || !this.owner.isAlive()) return false;
            if (this.skeleton.getTarget() != null && this.skeleton.getTarget().isAlive()) return false;
            return this.skeleton.distanceToSqr(this.owner) > 12.0D;
        }

        @Override
        public void stop() {
            this.skeleton.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (this.owner == null) return;
            this.skeleton.getLookControl().setLookAt(this.owner, 30.0F, 30.0F);
            
            double distSq = this.skeleton.distanceToSqr(this.owner);
            // Beyond 20 blocks (400 squared) the skeleton teleports onto the owner's position
            // instead of walking.
            if (distSq > 400.0D) {
                this.skeleton.teleportTo(this.owner.getX(), this.owner.getY(), this.owner.getZ());
            } else if (distSq > 16.0D) {
                this.skeleton.getNavigation().moveTo(this.owner, this.speedModifier);
            }
        }
    }
}
