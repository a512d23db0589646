/*
 * While the permanent card "wind_mace_zombies" is held, some newly spawned zombies get a mace and
 * a "WindMace" persistent-data flag. When a flagged zombie is the source of incoming damage to a
 * player, that player is launched upward with a wind-charge sound. The flag ties the two handlers
 * together: the join handler sets it and the damage handler requires it.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class WindMaceZombiesEffect {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Zombies loaded back from saved chunks skip the roll, so each zombie rolls only when it
        // first joins.
        if (event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        // An already armed zombie that joins a level again is not rolled a second time.
        if (zombie.getPersistentData().getBoolean("WindMace")) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("wind_mace_zombies")) return;

        // nextFloat below 0.15 gives a 15% chance.
        if (level.random.nextFloat() < 0.15f) {
            zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.MACE));
            // The flag, not the held mace, is what enables the launch, so a zombie that picks up a
            // mace on its own does not launch players.
            zombie.getPersistentData().putBoolean("WindMace", true);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        if (!(event.getSource().getEntity() instanceof Zombie zombie)) return;
        if (!zombie.getPersistentData().getBoolean("WindMace")) return;
        if (!WorldCardData.get(level).getActivePermanentCards().contains("wind_mace_zombies")) return;

        // Only the vertical velocity is replaced, with 1.2. The horizontal motion the player
        // already had is kept.
        player.setDeltaMovement(player.getDeltaMovement().x, 1.2, player.getDeltaMovement().z);
        // hurtMarked makes the server send the new velocity to the player's client; without it the
        // launch would not reach the client.
        player.hurtMarked = true;
        level.playSound(null, player.blockPosition(), SoundEvents.WIND_CHARGE_BURST.value(), SoundSource.HOSTILE, 1.0f, 1.0f);
    }
}
