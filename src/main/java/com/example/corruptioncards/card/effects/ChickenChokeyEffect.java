/*
 * While the chicken_chokey lucky card is active today, runs a chicken shower from the overworld
 * tick. After a cooldown it picks a random player, announces the shower and drops 16 tagged
 * chickens from 20 blocks above the ground around that player's spot. The drop handler turns raw
 * chicken from those chickens into two cooked chicken. All timers live in the shared catastrophe
 * manager, so each change ends with setDirty.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class ChickenChokeyEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        // The timers are shared by all levels, so only the overworld runs them.
        if (level.dimension() != Level.OVERWORLD) return;
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("chicken_chokey")) return;
        CatastropheManager manager = data.getCatastropheManager();

        // Three phases share the manager's counters: spawning while chickens remain, then the
        // cooldown, then starting a new shower once a player is in the overworld.
        int spawns = manager.getChickenChokeyRemainingSpawns();
        if (spawns > 0) {
            int delay = manager.getChickenChokeySpawnDelay();
            if (delay > 0) {
                // After a spawn the delay is 5, so it counts down over five ticks and the next
                // chicken comes on the sixth; 16 chickens take about 96 ticks.
                manager.setChickenChokeySpawnDelay(delay - 1);
            } else {
                Chicken chicken = EntityType.CHICKEN.create(level);
                if (chicken != null) {
                    double angle = level.random.nextDouble() * Math.PI * 2;
                    double distance = level.random.nextDouble() * 6;
                    // The spot uses a uniform angle and a radius of up to 6 blocks around the
                    // stored target, so chickens scatter around where the player stood, not where
                    // they move.
                    double x = manager.getChickenChokeyTargetX() + Math.cos(angle) * distance;
                    double z = manager.getChickenChokeyTargetZ() + Math.sin(angle) * distance;
                    // Twenty blocks above the motion-blocking surface of that column.
                    chicken.setPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)) + 20, z);
                    chicken.addTag("ChokeyChicken");
                    level.addFreshEntity(chicken);
                }
                // The counter drops even when create returns null, so a failed spawn is not
                // retried.
                manager.setChickenChokeyRemainingSpawns(spawns - 1);
                manager.setChickenChokeySpawnDelay(5);
            }
        } else if (manager.getChickenChokeyCooldown() > 0) {
            manager.setChickenChokeyCooldown(manager.getChickenChokeyCooldown() - 1);
        } else if (!level.players().isEmpty()) {
            ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
            manager.setChickenChokeyTargetX(player.getX());
            manager.setChickenChokeyTargetZ(player.getZ());
            manager.setChickenChokeyRemainingSpawns(16);
            manager.setChickenChokeySpawnDelay(0);
            // Set when the shower starts, but it only counts down after the 16 spawns are done, so
            // the next shower comes 12000 ticks after the last one ends.
            manager.setChickenChokeyCooldown(12000);
            level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§e§lIt's raining chickens!"), false);
        } else {
            // With no players in the overworld nothing changed, so the data is not marked dirty.
            return;
        }
        data.setDirty();
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!event.getEntity().getTags().contains("ChokeyChicken")) return;
        for (ItemEntity drop : event.getDrops()) {
            // Replaces the whole stack, so any count of raw chicken becomes exactly two cooked
            // chicken.
            if (drop.getItem().is(Items.CHICKEN)) drop.setItem(new ItemStack(Items.COOKED_CHICKEN, 2));
        }
    }
}
