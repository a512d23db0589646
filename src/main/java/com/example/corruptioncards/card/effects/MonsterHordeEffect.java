/*
 * Runs a repeating overworld horde while the permanent card "monster_horde" is active. Each tick
 * call counts down either a 2400-call active phase or a cooldown of 6000 to 23999 calls. When both
 * are spent and a player is present, 8 to 12 zombies and skeletons spawn around a random player
 * and target them. The spawned mobs carry a persistent tag, which the damage handler uses to
 * cancel their fire damage while the card stays active.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class MonsterHordeEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains("monster_horde")) return;
        CatastropheManager cm = data.getCatastropheManager();
        int duration = cm.getHordeDuration();
        // The active phase only counts down; horde mobs are not removed when it ends.
        if (duration > 0) {
            cm.setHordeDuration(duration - 1);
            if (duration == 1) cm.setHordeCooldown(6000 + level.random.nextInt(18000));
        } else if (cm.getHordeCooldown() > 0) {
            cm.setHordeCooldown(cm.getHordeCooldown() - 1);
        } else if (!level.players().isEmpty()) {
            spawnHorde(level);
            cm.setHordeDuration(2400);
        }
        data.setDirty();
    }

    private static void spawnHorde(ServerLevel level) {
        ServerPlayer target = level.players().get(level.random.nextInt(level.players().size()));
        // nextInt(5) gives 0 to 4, so 8 to 12 mobs; even indexes make zombies and odd ones
        // skeletons, so 9 mobs are 5 zombies and 4 skeletons.
        int count = 8 + level.random.nextInt(5);
        for (int i = 0; i < count; i++) {
            Mob mob = i % 2 == 0 ? EntityType.ZOMBIE.create(level) : EntityType.SKELETON.create(level);
            if (mob == null) continue;
            double angle = level.random.nextDouble() * 2.0 * Math.PI;
            // The mobs land on a ring 12 to 20 blocks from the target, floored to a block column
            // and placed at its centre, at the world-surface heightmap height.
            double distance = 12.0 + level.random.nextDouble() * 8.0;
            int x = (int) Math.floor(target.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(target.getZ() + Math.sin(angle) * distance);
            mob.setPos(x + 0.5, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z + 0.5);
            // The flag lives in the entity's persistent data, so onLivingDamage still recognises
            // horde mobs after they are saved and reloaded.
            mob.getPersistentData().putBoolean("HordeMob", true);
            mob.setTarget(target);
            level.addFreshEntity(mob);
        }
        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4A monster horde descends on " + target.getName().getString() + "!"), false);
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!event.getEntity().getPersistentData().getBoolean("HordeMob")) return;
        // Only in-fire and on-fire damage is cancelled, which covers burning in daylight; lava and
        // all other damage still apply.
        if (!event.getSource().is(DamageTypes.IN_FIRE) && !event.getSource().is(DamageTypes.ON_FIRE)) return;
        // Once the card is no longer active, tagged mobs take fire damage again.
        if (WorldCardData.get(level).getActivePermanentCards().contains("monster_horde")) event.setCanceled(true);
    }
}
