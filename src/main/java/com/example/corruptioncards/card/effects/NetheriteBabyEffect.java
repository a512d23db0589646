/*
 * While the permanent card "netherite_baby" is active, each newly spawned zombie has a 10 percent
 * chance to become a baby in full netherite armour that it never drops. Zombies loaded from disk
 * or already tagged are skipped, so a tagged zombie is never converted again.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class NetheriteBabyEffect {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Any subclass of Zombie passes this check too.
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        if (zombie.getPersistentData().getBoolean("NetheriteBaby")) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("netherite_baby")) return;
        if (level.random.nextFloat() >= 0.10f) return;

        zombie.setBaby(true);
        equip(zombie, EquipmentSlot.HEAD, Items.NETHERITE_HELMET);
        equip(zombie, EquipmentSlot.CHEST, Items.NETHERITE_CHESTPLATE);
        equip(zombie, EquipmentSlot.LEGS, Items.NETHERITE_LEGGINGS);
        equip(zombie, EquipmentSlot.FEET, Items.NETHERITE_BOOTS);
        // The tag is set only after a conversion, so it marks the zombies that were converted.
        zombie.getPersistentData().putBoolean("NetheriteBaby", true);
    }

    private static void equip(Zombie zombie, EquipmentSlot slot, Item item) {
        zombie.setItemSlot(slot, new ItemStack(item));
        // A drop chance of 0 means the armour is never dropped on death.
        zombie.setDropChance(slot, 0f);
    }
}
