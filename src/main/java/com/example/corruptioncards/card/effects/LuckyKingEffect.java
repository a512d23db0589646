/*
 * Runs a once-per-day Treasure Rabbit event while the lucky_king card is active for the current
 * card day. tick counts a random delay down in WorldCardData, then spawns a fast, named rabbit
 * near a random overworld player and announces it to the whole server. The two event handlers
 * recognise that rabbit only by its exact custom name: they cancel its fall damage and, on death,
 * award 300 experience and four different items from a shuffled loot pool. The cooldown and
 * spawned-today flag live in WorldCardData and are cleared whenever the stored card day differs
 * from the current day.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LuckyKingEffect {

    /**
     * Advances the daily schedule by one step per call, and the cooldown value doubles as the
     * state: 0 means no delay has been chosen yet, above 1 means counting down, and exactly 1
     * means the spawn is due. Worked trace: if the delay drawn is 7000, the first call stores
     * 7000, the next 6999 calls bring it down to 1, and the call after that spawns the rabbit.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        // Whole days elapsed from the day-time counter at 24000 ticks per day, compared against
        // the day stored in WorldCardData.
        long currentDay = level.getDayTime() / 24000L;

        if (data.getLastCardDay() == currentDay && data.getActiveLuckyCards().contains("lucky_king")) {
            if (!data.isLuckyKingSpawnedToday()) {
                int kingCooldown = data.getLuckyKingCooldown();

                if (kingCooldown == 0) {
                    // nextInt(18000) yields 0 to 17999, so the delay is 2000 to 19999 calls.
                    int initialDelay = 2000 + level.random.nextInt(24000 - 6000);
                    data.setLuckyKingCooldown(initialDelay);
                } else if (kingCooldown > 1) {
                    data.setLuckyKingCooldown(kingCooldown - 1);
                } else {
                    // With nobody in the overworld the cooldown stays at 1, so the spawn is
                    // retried on every later call of the same day instead of being dropped.
                    if (!level.players().isEmpty()) {
                        triggerLuckyKingEvent(level);
                        data.setLuckyKingSpawnedToday(true); // Ensure it only happens once per day!
                    }
                }
            }
        } else if (data.getLastCardDay() != currentDay) {
            // RESET SYSTEM
            data.setLuckyKingSpawnedToday(false);
            // Reached only when the stored card day differs from today; if the day matches but the
            // card is inactive, the state is left untouched.
            data.setLuckyKingCooldown(0);
        }
    }

    private static void triggerLuckyKingEvent(ServerLevel level) {
        if (level.players().isEmpty()) return;

        // Chooses only among players in this level, which tick limits to the overworld.
        ServerPlayer targetPlayer = level.players().get(level.random.nextInt(level.players().size()));

        // Each offset lies in [-32, 32) blocks, so the spawn point falls inside a 64 by 64 square
        // centred on the chosen player.
        double offsetX = (level.random.nextDouble() - 0.5) * 64.0;
        double offsetZ = (level.random.nextDouble() - 0.5) * 64.0;

        double targetX = targetPlayer.getX() + offsetX;
        double targetZ = targetPlayer.getZ() + offsetZ;

        // Height of the highest motion-blocking block in the column at the truncated coordinates,
        // so the rabbit is placed on the surface.
        int targetY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int)targetX, (int)targetZ);

        // Sent to every player on the server, not only those in the overworld, before it is known
        // whether the rabbit could be created.
        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§6§lA mysterious Treasure Rabbit has appeared nearby! Catch it before it escapes!"), false);

        Rabbit goblin = EntityType.RABBIT.create(level);
        if (goblin != null) {
            goblin.setPos(targetX + 0.5, targetY, targetZ + 0.5);

            // This exact name is the only thing onLivingDamage and onMobDeath check, so changing
            // it here would disconnect both handlers.
            goblin.setCustomName(Component.literal("Treasure Rabbit").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
            goblin.setCustomNameVisible(true);

            // 300 * 20 = 6000 ticks, five minutes at 20 ticks per second; amplifier 3 is Speed IV,
            // with the ambient and visible flags off.
            goblin.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300 * 20, 3, false, false));

            level.addFreshEntity(goblin);
        }

        // Played at the chosen spot even when the rabbit could not be created.
        level.playSound(null, targetX, targetY, targetZ, SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.WEATHER, 1.0f, 1.0f);
    }

    // --- FALL DAMAGE IMMUNITY ---
    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (event.getSource().is(DamageTypes.FALL)) {
            LivingEntity entity = event.getEntity();

            // Matching is by name only, so any rabbit whose custom name reads exactly "Treasure
            // Rabbit" is spared fall damage, including one a player named.
            if (entity instanceof Rabbit && entity.hasCustomName() && "Treasure Rabbit".equals(Objects.requireNonNull(entity.getCustomName()).getString())) {
                event.setCanceled(true);
            }
        }
    }

    // --- THE TREASURE RABBIT DEATH ---
    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        // Rewards are only produced on the server side.
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;

        Entity entity = event.getEntity();

        if (entity instanceof Rabbit && entity.hasCustomName() && entity.getCustomName() != null && "Treasure Rabbit".equals(entity.getCustomName().getString())) {
            double x = entity.getX();
            double y = entity.getY();
            double z = entity.getZ();

            level.playSound(null, x, y, z, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.RECORDS, 2.0f, 1.0f);
            level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§a§lThe Treasure Rabbit has been defeated! Immense treasures scatter across the ground!"), false);

            // --- Award 300 XP ---
            ExperienceOrb.award(level, new Vec3(x, y, z), 300);

            // --- THE GOBLIN LOOT POOL ---
            ItemStack speedPotion = new ItemStack(Items.POTION);
            // The potion type is stored in the POTION_CONTENTS component of a plain POTION stack.
            speedPotion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.SWIFTNESS));

            ItemStack invisPotion = new ItemStack(Items.POTION);
            invisPotion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.INVISIBILITY));

            // Seventeen entries; the random counts are drawn once per death: name tags 2 to 4,
            // leads 2 to 3, experience bottles 12 to 20, crying obsidian 2 to 4.
            List<ItemStack> goblinPool = List.of(
                    // Epic Collectibles & Tools
                    new ItemStack(Items.MUSIC_DISC_PIGSTEP, 1),
                    new ItemStack(Items.DIAMOND_HORSE_ARMOR, 1),
                    new ItemStack(Items.SADDLE, 1),
                    new ItemStack(Items.BUNDLE, 1),

                    // Rare Banners & Patterns
                    new ItemStack(Items.FLOWER_BANNER_PATTERN, 1),
                    new ItemStack(Items.CREEPER_BANNER_PATTERN, 1),

                    // Rare Smithing Templates
                    new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1),
                    new ItemStack(Items.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE, 1),
                    new ItemStack(Items.EYE_ARMOR_TRIM_SMITHING_TEMPLATE, 1),

                    // Magical Utilities
                    speedPotion,
                    invisPotion,

                    // Explorer's Gear
                    new ItemStack(Items.NAME_TAG, 2 + level.random.nextInt(3)),
                    new ItemStack(Items.LEAD, 2 + level.random.nextInt(2)),

                    // Bulk Resources
                    new ItemStack(Items.EXPERIENCE_BOTTLE, 12 + level.random.nextInt(9)),
                    new ItemStack(Items.CRYING_OBSIDIAN, 2 + level.random.nextInt(3)),
                    new ItemStack(Items.EMERALD, 8),
                    new ItemStack(Items.GOLDEN_APPLE, 2)
            );

            // Shuffle the list
            List<ItemStack> shuffledPool = new ArrayList<>(goblinPool);
            // Fisher-Yates shuffle: as i walks from 16 down to 1, slot i swaps with a random slot
            // in [0, i], so with a uniform nextInt every ordering is equally likely.
            for (int i = shuffledPool.size() - 1; i > 0; i--) {
                int index = level.random.nextInt(i + 1);
                ItemStack temp = shuffledPool.get(index);
                shuffledPool.set(index, shuffledPool.get(i));
                shuffledPool.set(i, temp);
            }

            // Always drop exactly 4 unique items
            int dropsCount = Math.min(4, shuffledPool.size());
            // Takes the first four of the seventeen shuffled entries, so the drops are four
            // distinct pool entries.
            for (int i = 0; i < dropsCount; i++) {
                ItemStack stack = shuffledPool.get(i);
                // Each drop gets its own copy of the pool stack, and all of them appear at the
                // rabbit's death position.
                level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
            }
        }
    }
}
