/*
 * Gives monsters a 5% chance to mutate when they join a server level while the permanent mutation
 * card is active, picking one of six variants that change size, health, speed or effects and
 * prefix the mob's name. The result is recorded in the monster's persistent data as IsMutated and
 * MutationType: onEntityJoinLevel reads the flag to avoid mutating a monster twice, and
 * onLivingDamage reads the type to poison players hit by a toxic mob.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class MutationEffect {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        if (event.getEntity() instanceof Monster monster) {

            // Persistent data is saved with the entity, so a mutated monster reloaded from disk is
            // not rolled again.
            if (monster.getPersistentData().getBoolean("IsMutated")) return;

            WorldCardData data = WorldCardData.get(level);
            if (data.getActivePermanentCards().contains("mutation")) {
                // Monsters that lose the 5% roll are not flagged, so they roll again each time
                // they rejoin a level, including when reloaded with their chunk.
                if (level.random.nextDouble() < 0.05) {
                    monster.getPersistentData().putBoolean("IsMutated", true);
                    applyRandomMutation(level, monster);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {

            ServerLevel level = serverPlayer.serverLevel();
            WorldCardData data = WorldCardData.get(level);

            if (data.getActivePermanentCards().contains("mutation")) {

                if (event.getSource().getEntity() instanceof LivingEntity attacker) {
                    CompoundTag tag = attacker.getPersistentData();
                    if ("toxic".equals(tag.getString("MutationType"))) {
                        serverPlayer.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0, true, true));
                    }
                }
            }
        }
    }

    private static void applyRandomMutation(ServerLevel level, Monster monster) {
        // nextInt(6) yields 0 to 5, one per case, so each variant has a 1 in 6 chance.
        int mutationType = level.random.nextInt(6);

        boolean isStalker = false;

        switch (mutationType) {
            case 0: // Giant
                AttributeInstance scaleAttr = monster.getAttribute(Attributes.SCALE);
                if (scaleAttr != null) scaleAttr.setBaseValue(1.8);
                AttributeInstance healthAttr = monster.getAttribute(Attributes.MAX_HEALTH);
                if (healthAttr != null) {
                    // Scales the current base value, e.g. a base of 20 becomes 50, then heals to
                    // the new maximum so the monster does not start damaged.
                    healthAttr.setBaseValue(healthAttr.getBaseValue() * 2.5);
                    monster.setHealth(monster.getMaxHealth());
                }
                // The prefix uses the monster's name at this moment, which is its type name unless
                // it already had a custom name.
                monster.setCustomName(Component.literal("Giant " + monster.getName().getString()).withStyle(ChatFormatting.DARK_RED));
                monster.getPersistentData().putString("MutationType", "giant");
                break;

            case 1: // Tiny
                AttributeInstance tinyScale = monster.getAttribute(Attributes.SCALE);
                if (tinyScale != null) tinyScale.setBaseValue(0.5);
                AttributeInstance speedAttr = monster.getAttribute(Attributes.MOVEMENT_SPEED);
                // Multiplies the base value, e.g. 0.2 becomes 0.3.
                if (speedAttr != null) speedAttr.setBaseValue(speedAttr.getBaseValue() * 1.5);
                monster.setCustomName(Component.literal("Tiny " + monster.getName().getString()).withStyle(ChatFormatting.RED));
                monster.getPersistentData().putString("MutationType", "tiny");
                break;

            case 2: // Swift
                // A duration of -1 makes the effect infinite; amplifier 1 is Speed II.
                monster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, -1, 1, false, true));
                monster.setCustomName(Component.literal("Swift " + monster.getName().getString()).withStyle(ChatFormatting.YELLOW));
                monster.getPersistentData().putString("MutationType", "swift");
                break;

            case 3: // Stalker
                // The custom name would still float above an invisible mob, which is why name
                // visibility is switched off after the switch.
                monster.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, -1, 0, false, true));
                monster.setCustomName(Component.literal("Stalker " + monster.getName().getString()).withStyle(ChatFormatting.GRAY));
                monster.getPersistentData().putString("MutationType", "stalker");

                isStalker = true;
                break;

            case 4: // Toxic
                // Strength I; the poison-on-hit part comes from onLivingDamage matching the stored
                // "toxic" type.
                monster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, -1, 0, false, true));
                monster.setCustomName(Component.literal("Toxic " + monster.getName().getString()).withStyle(ChatFormatting.DARK_GREEN));
                monster.getPersistentData().putString("MutationType", "toxic");
                break;

            case 5: // Regenerator
                // Amplifier 4 is Regeneration V, and like the other effects it never expires.
                monster.addEffect(new MobEffectInstance(MobEffects.REGENERATION, -1, 4, false, true));
                monster.setCustomName(Component.literal("Regenerator " + monster.getName().getString()).withStyle(ChatFormatting.LIGHT_PURPLE));
                monster.getPersistentData().putString("MutationType", "regenerator");
                break;
        }

        // Stalkers keep their name hidden to stay invisible
        monster.setCustomNameVisible(!isStalker);
    }
}
