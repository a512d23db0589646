/*
 * Spawns world bosses in the overworld while the permanent card "world_bosses" is held. tick
 * counts a cooldown in CatastropheManager down on each call. At zero, with players online, it
 * calls spawnBoss and restarts the cooldown. spawnBoss builds a strengthened zombie, skeleton or
 * spider near a random player and registers a red boss bar under the boss's UUID in
 * WorldBossEvents. It then adds the boss to the world and announces it in chat.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.event.WorldBossEvents;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class WorldBossesEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        if (!data.getActivePermanentCards().contains("world_bosses")) return;
        CatastropheManager cm = data.getCatastropheManager();
        if (cm.getWorldBossCooldown() > 0) {
            cm.setWorldBossCooldown(cm.getWorldBossCooldown() - 1);
        } else if (!level.players().isEmpty()) {
            spawnBoss(level);
            // nextInt(36000) gives 0 to 35999, so bosses come 36000 to 71999 ticks apart.
            cm.setWorldBossCooldown(36000 + level.random.nextInt(36000));
        }
        // The data is marked dirty on every pass so that the countdown is saved.
        data.setDirty();
    }

    private static void spawnBoss(ServerLevel level) {
        // Each value is equally likely: 0 makes a zombie, 1 a skeleton and 2 a spider.
        int kind = level.random.nextInt(3);
        Monster boss = kind == 0 ? EntityType.ZOMBIE.create(level) : kind == 1 ? EntityType.SKELETON.create(level) : EntityType.SPIDER.create(level);
        if (boss == null) return;
        // The caller only calls this when level.players() is not empty, so the random index is
        // valid.
        ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
        double angle = level.random.nextDouble() * 2.0 * Math.PI;
        // The distance is from 24 up to but not including 32 blocks, in a random direction.
        double distance = 24.0 + level.random.nextDouble() * 8.0;
        // For example, with the player at x 10.3, an angle of 0 and a distance of 24, this gives
        // floor(34.3) = 34, while z stays at the player's floored z.
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        // Adding 0.5 centres the boss on the block. The WORLD_SURFACE heightmap gives the surface
        // height of that column.
        boss.setPos(x + 0.5, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z + 0.5);

        boss.setCustomName(Component.literal("World Boss"));
        boss.setCustomNameVisible(true);
        // The maximum health is raised first because setHealth is capped at maximum health.
        // Setting 200 health before raising the cap would be cut down to the old maximum.
        boss.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0);
        boss.setHealth(200.0f);
        AttributeInstance attack = boss.getAttribute(Attributes.ATTACK_DAMAGE);
        // The attack-damage attribute is doubled only when this mob has one.
        if (attack != null) attack.setBaseValue(attack.getBaseValue() * 2.0);
        boss.getPersistentData().putBoolean("IsWorldBoss", true);

        // The bar is stored before the boss is added, under the same UUID. WorldBossEvents later
        // finds the entity by that key to update the bar or drop it.
        WorldBossEvents.ACTIVE_BOSS_BARS.put(boss.getUUID(), new ServerBossEvent(Component.literal("World Boss"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS));
        level.addFreshEntity(boss);
        // §4§l makes the text dark red and bold. false sends it as a chat line rather than the
        // action bar.
        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§4§lA World Boss has risen near " + player.getName().getString() + "!"), false);
    }
}
