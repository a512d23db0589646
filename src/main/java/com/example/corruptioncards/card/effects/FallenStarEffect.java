/*
 * While the fallen_star lucky card is active today, schedules up to three falling stars a day near
 * random players. Each star is shown as a particle trail that descends for 100 ticks and then
 * explodes into loot. Stars live in the catastrophe manager's list, so a star already in flight
 * still lands after the card expires.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.card.manager.CatastropheManager.ActiveFallenStar;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class FallenStarEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        // The star list and timers are shared by all levels, so only the overworld runs them.
        if (level.dimension() != Level.OVERWORLD) return;
        CatastropheManager manager = data.getCatastropheManager();
        List<ActiveFallenStar> stars = manager.getActiveFallenStars();

        if (data.getLastCardDay() == level.getDayTime() / 24000L && data.getActiveLuckyCards().contains("fallen_star")) {
            int cooldown = manager.getFallenStarCooldown();
            if (cooldown > 0) {
                manager.setFallenStarCooldown(cooldown - 1);
                data.setDirty();
            } else if (!level.players().isEmpty() && manager.getFallenStarsCountToday() < 3) {
                ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
                double angle = level.random.nextDouble() * Math.PI * 2;
                // 16 to 48 blocks from the player.
                double distance = 16 + level.random.nextDouble() * 32;
                int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
                int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                // Stored at the centre of the block column on the surface, with a 100-tick fall.
                stars.add(new ActiveFallenStar(x + 0.5, y, z + 0.5, 100));
                level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§e§lA star is falling from the sky near " + x + ", " + z + "!"), false);
                manager.setFallenStarsCountToday(manager.getFallenStarsCountToday() + 1);
                // The next star comes 6000 to 11999 ticks later.
                manager.setFallenStarCooldown(6000 + level.random.nextInt(6000));
                data.setDirty();
            }
        }

        if (!stars.isEmpty()) data.setDirty();
        // Walks backwards so removing a landed star does not shift the stars not yet visited.
        for (int i = stars.size() - 1; i >= 0; i--) {
            ActiveFallenStar star = stars.get(i);
            int left = star.remainingTicks() - 1;
            // The particles start 49.5 blocks above the landing spot and drop half a block per
            // tick, reaching the ground on the last tick.
            level.sendParticles(ParticleTypes.END_ROD, star.x(), star.y() + left * 0.5, star.z(), 3, 0.2, 0.2, 0.2, 0.02);
            if (left > 0) {
                // Records are immutable, so the star is replaced with its lowered count.
                stars.set(i, new ActiveFallenStar(star.x(), star.y(), star.z(), left));
                continue;
            }
            stars.remove(i);
            // Power 2 with NONE interaction hurts nearby entities but breaks no blocks.
            level.explode(null, star.x(), star.y(), star.z(), 2.0f, false, Level.ExplosionInteraction.NONE);
            // Dropped after the blast so the explosion does not destroy the loot.
            level.addFreshEntity(new ItemEntity(level, star.x(), star.y(), star.z(), new ItemStack(Items.DIAMOND, 1 + level.random.nextInt(3))));
            // Loot per star is 1 to 3 diamonds, 4 to 8 gold ingots, one golden apple and 50
            // experience.
            level.addFreshEntity(new ItemEntity(level, star.x(), star.y(), star.z(), new ItemStack(Items.GOLD_INGOT, 4 + level.random.nextInt(5))));
            level.addFreshEntity(new ItemEntity(level, star.x(), star.y(), star.z(), new ItemStack(Items.GOLDEN_APPLE)));
            ExperienceOrb.award(level, new Vec3(star.x(), star.y(), star.z()), 50);
        }
    }
}
