package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public class BrokenWeaponsEffect {

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (!(player.level() instanceof ServerLevel level)) return;
        // Permanent cards have no day check, unlike lucky ones.
        if (!WorldCardData.get(level).getActivePermanentCards().contains("broken_weapons")) return;

        ItemStack weapon = player.getMainHandItem();
        // Each attack costs 2 extra durability. Items without durability are skipped.
        if (weapon.isDamageableItem()) weapon.hurtAndBreak(2, player, EquipmentSlot.MAINHAND);
    }
}
