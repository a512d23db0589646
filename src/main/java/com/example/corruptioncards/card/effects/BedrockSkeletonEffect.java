/*
 * While "bedrock_skeleton" is among the world's active permanent cards, three handlers that check
 * the card separately make skeletons into fast archers. Each server tick, a living skeleton is
 * given a bow and a longer follow range, and its ranged goals are swapped for
 * BedrockBowAttackGoal, which keeps the bow drawn and fires on its own distance-based timer. Newly
 * spawned arrows owned by a skeleton are tagged, sped up and re-aimed to lead the target. The
 * damage handler reads that tag to clear the victim's invulnerability counter and to knock a
 * raised shield down.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class BedrockSkeletonEffect {

    /**
     * Each handler checks this id against the active permanent cards. When the card is gone, the
     * handlers stop making changes but do not undo bows or goals that skeletons already have.
     */
    public static final String CARD_ID = "bedrock_skeleton";

    @SubscribeEvent
    public static void onSkeletonTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        if (!(event.getEntity() instanceof Skeleton skeleton)) return;
        
        // Dead or removed skeletons are skipped, so an entity on its way out gets no equipment or
        // goals.
        if (skeleton.isDeadOrDying() || skeleton.isRemoved()) return;

        WorldCardData data = WorldCardData.get(serverLevel);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        // Ensure the skeleton holds a bow if it doesn't already have a bow or crossbow
        ItemStack mainHand = skeleton.getItemBySlot(EquipmentSlot.MAINHAND);
        if (!(mainHand.getItem() instanceof BowItem) && !(mainHand.getItem() instanceof CrossbowItem)) {
            // Any non-bow item in the main hand, such as a sword, is overwritten and dropped from
            // the slot. After the first swap the check finds a bow, so no further write happens.
            skeleton.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        }

        // Raise the follow range to at least 36 blocks
        AttributeInstance followRange = skeleton.getAttribute(Attributes.FOLLOW_RANGE);
        if (followRange != null && followRange.getBaseValue() < 36.0) {
            // Only the base value is raised. For example, a base of 16 becomes 36, while a base of
            // 40 is left unchanged.
            followRange.setBaseValue(36.0);
        }

        // Replace the default ranged attack goals with the custom bow goal once
        boolean hasBedrockGoal = false;
        // The scan runs every tick. Finding the custom goal is what limits the swap to once per
        // skeleton instance.
        for (WrappedGoal wrappedGoal : skeleton.goalSelector.getAvailableGoals()) {
            if (wrappedGoal.getGoal() instanceof BedrockBowAttackGoal) {
                hasBedrockGoal = true;
                break;
            }
        }
        
        // The goals are matched by a substring of the class name. Neither substring occurs in
        // "BedrockBowAttackGoal", so the custom goal is never removed by this filter.
        if (!hasBedrockGoal) {
            // Remove default RangedAttackGoal dynamically
            skeleton.goalSelector.getAvailableGoals().removeIf(g -> 
                 g.getGoal().getClass().getName().contains("RangedBowAttackGoal") 
                 || g.getGoal().getClass().getName().contains("RangedAttackGoal")
            );
            skeleton.goalSelector.addGoal(2, new BedrockBowAttackGoal(skeleton));
        }
    }
    
    /**
     * Claims MOVE and LOOK, so other goals that need those flags cannot run at the same time.
     */
    public static class BedrockBowAttackGoal extends Goal {
        private final Skeleton skeleton;
        /**
         * A value of -1 means the timer is unarmed. The next tick loads the current delay into it.
         */
        private int attackTimer = -1;
        private int seeTime = 0;
        private boolean strafingClockwise;
        private boolean strafingBackwards;
        /**
         * A value of -1 means the skeleton is not strafing. From 0 it counts ticks spent in range
         * with sight, and at 20 the strafe directions are re-rolled.
         */
        private int strafingTime = -1;

        public BedrockBowAttackGoal(Skeleton skeleton) {
            this.skeleton = skeleton;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return this.skeleton.getTarget() != null && this.isHoldingBow();
        }
        
        private boolean isHoldingBow() {
            ItemStack stack = this.skeleton.getMainHandItem();
            return stack.getItem() instanceof BowItem || stack.getItem() instanceof CrossbowItem;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal also keeps running while navigation still has a path, even after the target
            // is lost. In that case tick simply returns early.
            return this.canUse() || !this.skeleton.getNavigation().isDone();
        }

        @Override
        public void start() {
            super.start();
            this.skeleton.setAggressive(true);
        }

        @Override
        public void stop() {
            super.stop();
            this.skeleton.setAggressive(false);
            this.skeleton.stopUsingItem();
            // Resetting the timers here means the next start waits a full delay before the first
            // shot.
            this.attackTimer = -1;
            this.seeTime = 0;
        }

        @Override
        public void tick() {
            LivingEntity target = this.skeleton.getTarget();
            if (target == null) return;

            double distanceSq = this.skeleton.distanceToSqr(target.getX(), target.getY(), target.getZ());
            boolean hasLineOfSight = this.skeleton.getSensing().hasLineOfSight(target);
            if (hasLineOfSight) {
                // seeTime counts consecutive ticks with line of sight, and any break in sight
                // zeroes it.
                ++this.seeTime;
            } else {
                this.seeTime = 0;
            }

            this.skeleton.getLookControl().setLookAt(target, 30.0F, 30.0F);

            // Movement logic for varying distances
            double shootingRangeSq = 32.0 * 32.0; // 1024 sq
            
            // The skeleton approaches when farther than 32 blocks or when it has seen the target
            // for fewer than 5 ticks. For example, at 40 blocks distanceSq is 1600, which is over
            // 1024, so it paths toward the target at speed 1.25 and strafing turns off.
            if (distanceSq > shootingRangeSq || this.seeTime < 5) {
                this.skeleton.getNavigation().moveTo(target, 1.25D);
                this.strafingTime = -1;
            } else {
                this.skeleton.getNavigation().stop();
                ++this.strafingTime;
            }

            // Dance logic
            if (this.strafingTime >= 20) {
                // Every 20 in-range ticks, each strafe direction flips independently with a 30%
                // chance.
                if (this.skeleton.getRandom().nextFloat() < 0.3D) {
                    this.strafingClockwise = !this.strafingClockwise;
                }
                if (this.skeleton.getRandom().nextFloat() < 0.3D) {
                    this.strafingBackwards = !this.strafingBackwards;
                }
                this.strafingTime = 0;
            }

            if (this.strafingTime > -1) {
                // Beyond 768 squared (about 27.7 blocks) the skeleton strafes forward, and within
                // 8 blocks it backs away. Between those distances it keeps its current direction.
                if (distanceSq > shootingRangeSq * 0.75) {
                    this.strafingBackwards = false;
                } else if (distanceSq < 8.0 * 8.0) {
                    this.strafingBackwards = true;
                }
                
                // Base speed for strafing
                this.skeleton.getMoveControl().strafe(this.strafingBackwards ? -0.5F : 0.5F, this.strafingClockwise ? 0.5F : -0.5F);
            }
            
            // Action delay
            int delay;
            // The delay is recomputed each tick but is loaded only when the timer is unarmed or
            // after a shot. A change in distance therefore takes effect from the next shot.
            if (distanceSq <= 8.0 * 8.0) {
                delay = 9; // Faster close-range action
            } else if (distanceSq <= 16.0 * 16.0) {
                delay = 20;
            } else {
                delay = 60;
            }

            if (this.attackTimer < 0) {
                this.attackTimer = delay;
            }

            if (!this.skeleton.isUsingItem() && this.isHoldingBow()) {
                // Keep the bow drawn between shots
                this.skeleton.startUsingItem(InteractionHand.MAIN_HAND);
            }
            
            --this.attackTimer;

            if (this.attackTimer <= 0) {
                // If the timer runs out without line of sight, no shot is fired. The timer drops
                // from 0 to -1 on the next tick, and the tick after that rearms it with a full
                // delay.
                if (!hasLineOfSight) return;
                
                // Fire without waiting for the vanilla draw time
                if (this.skeleton.isUsingItem()) {
                    // Releasing the bow first skips the usual draw wait, so the shot goes out as
                    // soon as the timer allows.
                    this.skeleton.stopUsingItem();
                }
                
                // Vanilla ranged attack at full power
                this.skeleton.performRangedAttack(target, 1.0F); 
                this.attackTimer = delay;
            }
        }
    }

    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        // Arrows reloaded with chunks are skipped, so they are not accelerated again.
        if (event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;

        WorldCardData data = WorldCardData.get(serverLevel);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        // The tag is set whether or not the skeleton can see its target. It is what the damage
        // handler looks for.
        if (arrow.getOwner() instanceof Skeleton skeleton) {
            // Mark the arrow and apply speed scaling based on distance
            arrow.getPersistentData().putBoolean("BedrockArrow", true);
            LivingEntity target = skeleton.getTarget();
            if (target != null && skeleton.hasLineOfSight(target)) {
                Vec3 arrowPos = arrow.position();
                // Aim at the middle of the target's body
                Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
                Vec3 targetVel = target.getDeltaMovement();

                double distSq = skeleton.distanceToSqr(target);
                // For example, a target 20 blocks away gives distSq 400, which is over 256, so the
                // multiplier is 4.0. An arrow at speed 1.6 then flies at 6.4 blocks per tick.
                double speedMultiplier = getSpeedMultiplier(distSq);
                
                // Use at least 1.6 as the base speed
                double baseSpeed = Math.max(arrow.getDeltaMovement().length(), 1.6); 
                double targetedSpeed = baseSpeed * speedMultiplier;
                
                // Simple predictive basic math
                double dist = arrowPos.distanceTo(targetPos);
                // Estimated flight time to the target
                double time = dist / targetedSpeed;
                
                // Lead the target, damping the vertical component
                Vec3 predictedPos = targetPos.add(targetVel.x * time, targetVel.y * time * 0.2, targetVel.z * time);
                
                // Set trajectory directly to predicted target
                Vec3 newVec = predictedPos.subtract(arrowPos).normalize();
                // The arrow is sent in a straight line toward the predicted point at
                // targetedSpeed, replacing its original velocity.
                arrow.setDeltaMovement(newVec.scale(targetedSpeed));
            } else {
                // Just apply a baseline speed boost if lost visually
                arrow.setDeltaMovement(arrow.getDeltaMovement().scale(1.15));
            }
        }
    }

    /**
     * The thresholds compare squared distances. Beyond 256 the multiplier is 4.0, beyond 64 it is
     * 2.1, and otherwise 1.2. A target exactly 16 blocks away gets 2.1.
     */
    private static double getSpeedMultiplier(double distanceSq) {
        if (distanceSq > 16.0 * 16.0) {
            return 4.0; // Beyond 16 blocks
        } else if (distanceSq > 8.0 * 8.0) {
            return 2.1; // Between 8 and 16 blocks
        } else {
            return 1.2; // Within 8 blocks
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;

        WorldCardData data = WorldCardData.get(serverLevel);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        // Only the projectile itself, through its persistent tag, triggers these effects, not the
        // skeleton that shot it.
        if (event.getSource().getDirectEntity() instanceof AbstractArrow arrow) {
            if (arrow.getPersistentData().getBoolean("BedrockArrow")) {
                LivingEntity target = event.getEntity();
                
                // Override immunity !
                target.invulnerableTime = 0;

                // Disable shields !
                if (target instanceof Player player) {
                    if (player.isUsingItem() && player.getUseItem().is(Items.SHIELD)) {
                        // The shield is put on a 30-tick cooldown and lowered straight away.
                        player.getCooldowns().addCooldown(Items.SHIELD, 30);
                        player.stopUsingItem();
                    }
                }
            }
        }
    }
}
