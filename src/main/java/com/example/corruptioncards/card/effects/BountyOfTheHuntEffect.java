/*
 * While the bounty_of_the_hunt lucky card is active today, monsters killed by a player give extra
 * loot and experience. Each drop has an even chance to be duplicated, and the experience is
 * doubled.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public class BountyOfTheHuntEffect {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Only monsters whose damage came from a player entity count, so mob-on-mob and
        // environmental deaths are unchanged.
        if (!(event.getEntity() instanceof Monster monster) || !(event.getSource().getEntity() instanceof Player)) return;
        if (!(monster.level() instanceof ServerLevel level) || !isActive(level)) return;

        // Copies are collected first and added after the loop, since adding to the drop collection
        // while iterating over it would fail.
        List<ItemEntity> copies = new ArrayList<>();
        for (ItemEntity drop : event.getDrops()) {
            if (level.random.nextFloat() < 0.5f) {
                // The stack is copied so the duplicate and the original do not share one
                // ItemStack; for example, a stack of 3 bones becomes two stacks of 3 half the
                // time.
                copies.add(new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
            }
        }
        event.getDrops().addAll(copies);
    }

    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (!(event.getEntity() instanceof Monster monster) || event.getAttackingPlayer() == null) return;
        if (!(monster.level() instanceof ServerLevel level) || !isActive(level)) return;
        // For example, 5 experience becomes 10.
        event.setDroppedExperience(event.getDroppedExperience() * 2);
    }

    private static boolean isActive(ServerLevel level) {
        WorldCardData data = WorldCardData.get(level);
        return data.getLastCardDay() == level.getDayTime() / 24000L && data.getActiveLuckyCards().contains("bounty_of_the_hunt");
    }
}
