/*
 * When the escalation permanent card is active, each newly spawned monster gets health and attack
 * scaled by the world day and, from day 10, a helmet if its head slot is empty. A persistent flag
 * marks monsters already handled.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class EscalationEffect {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Entities loaded from saved chunks are skipped, so only fresh spawns are scaled.
        if (event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Monster monster)) return;
        // The flag stops a second scaling if the same monster joins a level again, for example
        // after a dimension change.
        if (monster.getPersistentData().getBoolean("Escalated")) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("escalation")) return;

        long day = level.getDayTime() / 24000L;
        // 5% per day, capped at day 40: day 10 gives 1.5, and day 40 and later give 3.0.
        double multiplier = 1.0 + 0.05 * Math.min(day, 40);
        AttributeInstance health = monster.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            health.setBaseValue(health.getBaseValue() * multiplier);
            // Heals to the new maximum, so a 20-health zombie on day 10 spawns with 30 of 30.
            monster.setHealth(monster.getMaxHealth());
        }
        AttributeInstance attack = monster.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) attack.setBaseValue(attack.getBaseValue() * multiplier);

        if (monster.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
            // Days 10 to 19 get iron, 20 to 39 diamond, and 40 on netherite; earlier days get
            // none.
            if (day >= 40) monster.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.NETHERITE_HELMET));
            else if (day >= 20) monster.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
            else if (day >= 10) monster.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        }
        monster.getPersistentData().putBoolean("Escalated", true);
    }
}
