/*
 * Checks five catastrophe behaviours, plus monster scaling by player count, against a running
 * game. Tests switch an effect on with pick, drive it with ticks, block clicks, explosions or
 * logins, and then assert on mob navigation and targets, chat heard by the player, sent packets,
 * boss bars and blocks. Some state is read or forced through the card data and the catastrophe
 * manager. Two private fields are opened by reflection to reach the client music instance and the
 * wither's own boss bar. The helpers at the end cause explosions, list symphony mobs, clear a wave
 * and search the titles sent to the player.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.corruptioncards.card.effects.BedrockSkeletonEffect.BedrockBowAttackGoal;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.client.ClientSoundFader;
import com.example.corruptioncards.client.FadingMusicSoundInstance;
import com.example.corruptioncards.event.WorldBossEvents;

import host.Host;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ExistingCatastrophesTest extends GameTest {
    @Test
    void noiseDrawsMonstersAndSneakingHides() {
        Zombie zombie = spawn(EntityType.ZOMBIE, 5.5, 64, 5.5);
        // Before the card, a sneaking player's explosion sets no path, and visibility to the
        // zombie is 0.8; after the card, sneaking cuts it to 0.12.
        player.setShiftKeyDown(true);
        explodeAt(10.5);
        assertNull(zombie.getNavigation().getTargetPos());
        assertEquals(0.8, player.getVisibilityPercent(zombie), 1e-9);

        pick("noise_attracts");
        assertEquals(0.12, player.getVisibilityPercent(zombie), 1e-9);
        // While the player sneaks, using and breaking a door sets neither a path nor a target.
        BlockPos door = new BlockPos(12, 64, 0);
        level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
        rightClickBlock(door);
        breakBlockAt(door);
        assertNull(zombie.getNavigation().getTargetPos());
        assertNull(zombie.getTarget());

        // Once the player stands up, a power-1 explosion at x 10.5 sends the zombie toward block
        // (10, 64, 0).
        player.setShiftKeyDown(false);
        explodeAt(10.5);
        assertEquals(new BlockPos(10, 64, 0), zombie.getNavigation().getTargetPos());
        BlockPos bell = new BlockPos(-15, 64, 0);
        level.setBlock(bell, Blocks.BELL.defaultBlockState(), 3);
        // Ringing a bell redirects the zombie to the bell, and a right click on the plain block
        // under the player leaves that path unchanged.
        rightClickBlock(bell);
        assertEquals(bell, zombie.getNavigation().getTargetPos());
        rightClickBlock(new BlockPos(0, 63, 0));
        assertEquals(bell, zombie.getNavigation().getTargetPos());
        // Using the door redirects the zombie to the door, and breaking it makes the player the
        // zombie's target.
        rightClickBlock(door);
        assertEquals(door, zombie.getNavigation().getTargetPos());
        breakBlockAt(door);
        assertEquals(player, zombie.getTarget());
    }

    @Test
    void bedrockSkeletonArmsAimsAndPiercesShields() {
        // The skeleton stands 20 blocks east, and without the card it holds nothing after a tick.
        Skeleton skeleton = spawn(EntityType.SKELETON, 20.5, 64, 0.5);
        tick(1);
        assertTrue(skeleton.getMainHandItem().isEmpty());

        pick("bedrock_skeleton");
        // After 61 ticks of targeting, the card has armed the skeleton with a bow, set its follow
        // range to 36, added one of its own attack goals and fired exactly one arrow.
        skeleton.setTarget(player);
        tick(61);
        assertTrue(skeleton.getMainHandItem().is(Items.BOW));
        assertEquals(36, skeleton.getAttribute(Attributes.FOLLOW_RANGE).getBaseValue());
        assertEquals(1, skeleton.goalSelector.getAvailableGoals().stream().filter(g -> g.getGoal() instanceof BedrockBowAttackGoal).count());
        List<Arrow> arrows = level.getEntitiesOfClass(Arrow.class, player.getBoundingBox().inflate(30));
        assertEquals(1, arrows.size());
        Arrow arrow = arrows.getFirst();
        // The arrow is tagged in persistent data and flies at speed 6.4, nearly all of it toward
        // negative x.
        assertTrue(arrow.getPersistentData().getBoolean("BedrockArrow"));
        assertEquals(6.4, arrow.getDeltaMovement().length(), 1e-6);
        assertTrue(arrow.getDeltaMovement().x < -6.3);

        // With the shield raised, two 2-point arrow hits still land and leave 16 health; the
        // shield is lowered and put on cooldown.
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        player.startUsingItem(InteractionHand.OFF_HAND);
        DamageSource shot = level.damageSources().arrow(arrow, skeleton);
        player.hurt(shot, 2);
        player.hurt(shot, 2);
        assertEquals(16, player.getHealth());
        assertFalse(player.isUsingItem());
        assertTrue(player.getCooldowns().isOnCooldown(Items.SHIELD));
    }

    @Test
    void symphonyPlaysItsWavesBossesAndMusicThenRestoresArena() throws Exception {
        // A 193 by 193 layer of water at y 63 lets the test check at the end that the arena's
        // blocks are put back.
        for (int x = -96; x <= 96; x++) {
            for (int z = -96; z <= 96; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState(), 3);
        }
        tick(1);
        assertFalse(heard(player, "Symphony of Ruin"));
        pick("symphony_of_ruin");
        CatastropheManager manager = data().getCatastropheManager();
        // A cooldown of 0 makes the next tick announce the event, and 1200 ticks cover the
        // 60-second countdown at 20 ticks per second.
        data().setSymphonyCooldown(0);
        tick(1);
        assertTrue(heard(player, "begin in 60 seconds"));
        tick(1200);
        assertTrue(heard(player, "30 SECONDS LEFT") && heard(player, "10 SECONDS LEFT") && heard(player, "terrain twists"));
        assertTrue(heard(player, "Wave 1/10") && manager.getSymphonyParticipants().contains(player.getUUID()));
        BlockPos center = manager.getSymphonyArenaCenter();
        assertTrue(level.getBlockState(center).is(Blocks.POLISHED_BLACKSTONE_BRICKS) && level.getBlockState(center.below()).is(Blocks.DEEPSLATE));
        // The fader's static music field is read by reflection; the music is playing and still
        // below 0.3 volume, and it reaches 0.3 after 21 more ticks.
        Field field = ClientSoundFader.class.getDeclaredField("activeMusicInstance");
        field.setAccessible(true);
        FadingMusicSoundInstance music = (FadingMusicSoundInstance) field.get(null);
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        assertTrue(sounds.isActive(music) && music.getVolume() < 0.3f);

        tick(21);
        assertEquals(0.3f, music.getVolume());
        // Wave 1 holds a single mob; advance(n) clears wave n, so the next wave announced is n
        // plus 1.
        assertEquals(1, symphonyMobs().size());
        advance(1);
        assertTrue(heard(player, "Wave 2/10"));

        // In wave 5 the only mob is the conductor, shown to the player on the mod's boss bar and
        // announced with a title.
        advance(4);
        Mob conductor = symphonyMobs().getFirst();
        assertTrue(WorldBossEvents.ACTIVE_BOSS_BARS.get(conductor.getUUID()).getPlayers().contains(player));
        assertTrue(titled("THE CONDUCTOR"));

        // In wave 10 the conductor's bar is gone and the wither is the boss, with the player on
        // its bar.
        advance(9);
        assertFalse(WorldBossEvents.ACTIVE_BOSS_BARS.containsKey(conductor.getUUID()));
        WitherBoss wither = (WitherBoss) symphonyMobs().getFirst();
        assertTrue(WorldBossEvents.ACTIVE_BOSS_BARS.get(wither.getUUID()).getPlayers().contains(player));
        assertTrue(titled("GRAND MAESTRO"));
        // The wither's vanilla bar is read by reflection: after the player starts seeing the
        // wither and a tick passes, that bar holds no players.
        Field vanillaBar = WitherBoss.class.getDeclaredField("bossEvent");
        vanillaBar.setAccessible(true);
        wither.startSeenByPlayer(player);
        tick(1);
        assertTrue(((ServerBossEvent) vanillaBar.get(wither)).getPlayers().isEmpty());

        // Clearing wave 10 ends the event: a victory message, the music stopped, the arena blocks
        // back to air and water, the centre cleared and a cooldown above 239900 set.
        advance(10);
        tick(10);
        assertTrue(heard(player, "survivors stand victorious"));
        assertFalse(sounds.isActive(music));
        assertTrue(level.getBlockState(center).isAir() && level.getBlockState(center.below()).is(Blocks.WATER));
        assertNull(manager.getSymphonyArenaCenter());
        assertTrue(data().getSymphonyCooldown() > 239900);
    }

    @Test
    void astralMeteorFallsNearSurvivalPlayerAndImpacts() {
        CatastropheManager manager = data().getCatastropheManager();
        tick(1);
        assertTrue(manager.getActiveAstralMeteors().isEmpty());

        pick("astral_annihilation");
        // In creative mode a cooldown of 0 starts no meteor; in survival mode it does.
        player.setGameMode(GameType.CREATIVE);
        manager.setAstralAnnihilationCooldown(0);
        tick(1);
        assertTrue(manager.getActiveAstralMeteors().isEmpty());
        player.setGameMode(GameType.SURVIVAL);
        manager.setAstralAnnihilationCooldown(0);
        tick(1);
        CatastropheManager.ActiveAstralMeteor meteor = manager.getActiveAstralMeteors().getFirst();
        assertTrue(heard(player, "astral meteorite is on a collision course"));
        // The target lies 30 to 71 blocks from the origin horizontally.
        double distance = Math.hypot(meteor.targetX(), meteor.targetZ());
        assertTrue(distance >= 30 && distance <= 71);

        // Within 200 ticks the meteor has landed: it is gone from the list, the block at y 60
        // under the target is air, and falling block entities exist within 100 blocks.
        tick(200);
        assertTrue(manager.getActiveAstralMeteors().isEmpty());
        assertTrue(level.getBlockState(new BlockPos((int) meteor.targetX(), 60, (int) meteor.targetZ())).isAir());
        assertFalse(level.getEntitiesOfClass(FallingBlockEntity.class, player.getBoundingBox().inflate(100)).isEmpty());
    }

    @Test
    void netherInvasionFollowsEnteringTheNether() {
        // Picking the card alone does not open the invasion; awarding the enter-the-nether
        // advancement opens it within 20 ticks.
        pick("nether_invasion");
        tick(20);
        CatastropheManager manager = data().getCatastropheManager();
        assertFalse(manager.isNetherPortalOpened());

        player.getAdvancements().award(server.getAdvancements().get(ResourceLocation.withDefaultNamespace("story/enter_the_nether")), "x");
        tick(20);
        assertTrue(manager.isNetherPortalOpened() && heard(player, "HELLISH INCURSION"));
        // A timer of 1 makes the next tick send 2 to 4 persistent mobs that target the player, and
        // it resets the timer to at least 1800.
        manager.setNetherInvasionTimer(1);
        tick(1);
        List<Mob> wave = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(64), mob -> mob.getTarget() == player && mob.isPersistenceRequired());
        assertTrue(wave.size() >= 2 && wave.size() <= 4);
        assertTrue(manager.getNetherInvasionTimer() >= 1800);

        // A piglin brute is still present and unconverted after 301 ticks.
        AbstractPiglin brute = spawn(EntityType.PIGLIN_BRUTE, 5, 64, 5);
        tick(301);
        assertFalse(brute.isConverting() || brute.isRemoved());
    }

    @Test
    void morePlayersStrengthenMonstersOnceAndAreAnnounced() {
        // With one player online, a zombie has 20 max health.
        assertEquals(20, spawn(EntityType.ZOMBIE, 3, 64, 3).getMaxHealth());
        ServerPlayer second = Host.login(server, "Second");
        ServerPlayer third = Host.login(server, "Third");
        assertTrue(heard(player, "Third §cjoins the realm. Monsters grow stronger! §7(Players: 3)"));

        // With 3 players, health is 20 x 1.7 = 34 and dragon health 200 x 1.7 = 340, while zombie
        // attack is 3 x 1.4 = 4.2.
        Zombie zombie = spawn(EntityType.ZOMBIE, 3, 64, 3);
        EnderDragon dragon = spawn(EntityType.ENDER_DRAGON, 0, 80, 0);
        // Adding the already spawned zombie again must not scale it a second time, so it stays at
        // 34.
        level.addFreshEntity(zombie);
        assertEquals(34, zombie.getMaxHealth(), 1e-4);
        assertEquals(34, zombie.getHealth(), 1e-4);
        assertEquals(4.2, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(340, dragon.getHealth(), 1e-3);

        // Each logout is announced with the new player count, and the last player left hears that
        // they stand alone.
        server.getPlayerList().logout(third);
        assertTrue(heard(player, "Monsters weaken. §7(Players: 2)"));
        server.getPlayerList().logout(second);
        assertTrue(heard(player, "stands alone"));
    }

    /**
     * A power-1 explosion at y 64, z 0.5 that breaks no blocks, used as a noise source.
     */
    private void explodeAt(double x) {
        level.explode(null, x, 64, 0.5, 1, false, Level.ExplosionInteraction.NONE);
    }

    /**
     * Lists living mobs within 200 blocks that are tagged as symphony wave mobs or bosses.
     */
    private List<Mob> symphonyMobs() {
        return level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(200), mob -> mob.isAlive()
                && (mob.getPersistentData().getBoolean("IsSymphonyWaveMob") || mob.getPersistentData().getBoolean("IsSymphonyBoss")));
    }

    /**
     * Marks the wave as current with nothing left to spawn and kills each symphony mob with 10000
     * damage, clearing a wither's invulnerable ticks first so the hit lands, then runs 42 ticks
     * for the next wave to begin.
     */
    private void advance(int wave) {
        data().setSymphonyCurrentWave(wave);
        data().setSymphonyMobsToSpawn(0);
        for (Mob mob : symphonyMobs()) {
            if (mob instanceof WitherBoss wither) wither.setInvulnerableTicks(0);
            mob.hurt(level.damageSources().playerAttack(player), 10000);
        }
        tick(42);
    }

    /**
     * Checks every packet sent on the player's connection for a title whose text contains the
     * given string.
     */
    private boolean titled(String text) {
        return player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket title && title.text().getString().contains(text));
    }
}
