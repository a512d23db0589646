/*
 * Runs a repeating overworld event while the permanent card "immortal_silverfish" is active. After
 * a cooldown, an invulnerable, glowing, named silverfish spawns near a random player and keeps
 * hunting the nearest player for 6000 calls; it is then removed and a new cooldown starts. Each
 * call of tick advances one of the two timers by one. The timers and the silverfish's UUID live in
 * the CatastropheManager, and the data is marked dirty on every call so they persist.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ImmortalSilverfishEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains("immortal_silverfish")) return;
        CatastropheManager cm = data.getCatastropheManager();
        int duration = cm.getSilverfishDuration();
        // Active phase: the duration counts down, and the silverfish is looked up by its stored
        // UUID, which gives null if the entity is gone or not loaded.
        if (duration > 0) {
            cm.setSilverfishDuration(duration - 1);
            Entity entity = cm.getActiveSilverfishUuid() == null ? null : level.getEntity(cm.getActiveSilverfishUuid());
            // Retargets only on every 20th value (6000, 5980, ...), picking whichever player is
            // nearest at that moment.
            if (duration % 20 == 0 && entity instanceof Silverfish silverfish) {
                // -1: no distance limit; true: creative and spectator players are left out.
                Player nearest = level.getNearestPlayer(silverfish.getX(), silverfish.getY(), silverfish.getZ(), -1.0, true);
                if (nearest != null) silverfish.setTarget(nearest);
            }
            // Duration 1 is the last active call because it drops to 0 here; nextInt(24000) gives
            // 0 to 23999, so the cooldown is 12000 to 35999 calls.
            if (duration == 1) {
                if (entity != null) entity.discard();
                cm.setActiveSilverfishUuid(null);
                cm.setSilverfishCooldown(12000 + level.random.nextInt(24000));
            }
        } else if (cm.getSilverfishCooldown() > 0) {
            cm.setSilverfishCooldown(cm.getSilverfishCooldown() - 1);
        } else if (!level.players().isEmpty()) {
            ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
            Silverfish silverfish = EntityType.SILVERFISH.create(level);
            if (silverfish == null) return;
            silverfish.setPos(player.getX() + level.random.nextInt(9) - 4, player.getY(), player.getZ() + level.random.nextInt(9) - 4);
            silverfish.setInvulnerable(true);
            silverfish.setGlowingTag(true);
            silverfish.setCustomName(Component.literal("Immortal Silverfish"));
            silverfish.setCustomNameVisible(true);
            silverfish.setPersistenceRequired();
            level.addFreshEntity(silverfish);
            cm.setActiveSilverfishUuid(silverfish.getUUID());
            // Starting the duration here switches the next call into the active branch.
            cm.setSilverfishDuration(6000);
        }
        data.setDirty();
    }
}
