/*
 * Checks the permanent cards: timed world events run by the catastrophe manager, and constant
 * changes to mobs, drops, damage and projectiles. Event tests go through startEvent, which
 * confirms the world starts quiet, picks the card, drops that event's cooldown to 2 and ticks 3 so
 * it fires; they then read durations and new cooldown ranges back from the manager. The random
 * source is reseeded to 7 before each test, so the rolls in a test repeat run to run. Chat, sound
 * and payload checks read what the server sent the player.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.corruptioncards.block.ModBlocks;
import com.example.corruptioncards.card.CardRegistry;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.event.WorldBossEvents;
import com.example.corruptioncards.network.EarthquakeShakePacket;

import host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PermanentCardsTest extends GameTest {
    @BeforeEach
    void seedRandom() {
        level.random.setSeed(7);
    }

    private CatastropheManager timers() {
        return data().getCatastropheManager();
    }

    /**
     * Two ticks, then no chat and no other entity within 40 blocks, show that nothing is running
     * before the card. Once the cooldown is set to 2, the 3 ticks let it count 2, 1, 0 and the
     * event starts within them.
     */
    private void startEvent(String card, IntConsumer setCooldown) {
        tick(2);
        assertTrue(player.chat.isEmpty() && near(Entity.class, entity -> entity != player).isEmpty());
        pick(card);
        setCooldown.accept(2);
        tick(3);
    }

    /**
     * Inclusive at both ends; the message shows the value and the band.
     */
    private static void within(double low, double high, double value) {
        assertTrue(value >= low && value <= high, value + " outside " + low + ".." + high);
    }

    /**
     * Inflates the player's box by 40 blocks in every direction, height included.
     */
    private <T extends Entity> List<T> near(Class<T> type, Predicate<T> filter) {
        return level.getEntitiesOfClass(type, player.getBoundingBox().inflate(40), filter);
    }

    /**
     * Scans a cube with side 2 × radius + 1 around the player's block; for radius 4 that is 9
     * blocks on a side, 729 positions.
     */
    private List<BlockPos> find(Block block, int radius) {
        List<BlockPos> found = new ArrayList<>();
        BlockPos center = player.blockPosition();
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++)
                for (int dz = -radius; dz <= radius; dz++)
                    if (level.getBlockState(center.offset(dx, dy, dz)).is(block)) found.add(center.offset(dx, dy, dz));
        return found;
    }

    private static double flatDistance(Entity a, Entity b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }

    /**
     * A player attacker gives a player-attack source and any other a mob-attack source, so
     * listeners see who struck. invulnerableTime is cleared so that repeated hits all land.
     */
    private void hit(LivingEntity victim, LivingEntity attacker, float amount) {
        victim.invulnerableTime = 0;
        victim.hurt(attacker instanceof Player p ? level.damageSources().playerAttack(p)
                : level.damageSources().mobAttack(attacker), amount);
    }

    /**
     * Counts matching lines instead of testing for one, so tests can compare counts before and
     * after a step.
     */
    private long lines(String text) {
        return player.chat.stream().filter(line -> line.getString().contains(text)).count();
    }

    /**
     * Compares sound event values, not holders, across every sound packet sent to this player.
     */
    private List<ClientboundSoundPacket> sounds(Holder<SoundEvent> sound) {
        return player.connection.sent.stream().filter(packet -> packet instanceof ClientboundSoundPacket heard && heard.getSound().value() == sound.value())
                .map(ClientboundSoundPacket.class::cast).toList();
    }

    /**
     * Encodes an effect as duration/amplifier, for example 200/0 for 200 ticks at level I, or none
     * when absent, so one assertEquals checks both.
     */
    private String effect(LivingEntity entity, Holder<MobEffect> type) {
        MobEffectInstance instance = entity.getEffect(type);
        return instance == null ? "none" : instance.getDuration() + "/" + instance.getAmplifier();
    }

    @Test
    void earthquakeShakesPlayersDropsALooseBlockAndSettles() {
        // A stone block at y 66, set before the quake, is the one expected to shake loose.
        BlockPos loose = new BlockPos(3, 66, 3);
        level.setBlock(loose, Blocks.STONE.defaultBlockState(), 3);
        startEvent("earthquake", timers()::setEarthquakeCooldown);
        assertTrue(heard(player, "The earth trembles!"));
        // The quake runs 200 ticks.
        assertEquals(200, timers().getEarthquakeDuration());
        tick(1);
        assertEquals("20/0", effect(player, MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(level.getBlockState(loose).isAir());
        assertEquals(1, near(FallingBlockEntity.class, falling -> falling.getBlockState().is(Blocks.STONE)).size());
        // The client player's yaw is nudged by a nonzero amount of at most 2, the visible shake.
        float yaw = Minecraft.getInstance().player.getYRot();
        assertTrue(yaw != 0 && Math.abs(yaw) <= 2);
        // After the full 200 ticks, 20 shake payloads of strength 2.0 have been sent, one per 10
        // ticks on average; then the duration is 0 and a cooldown of 6000 to 35999 is set.
        tick(199);
        long shakes = player.connection.sent.stream().filter(new ClientboundCustomPayloadPacket(new EarthquakeShakePacket(2.0f))::equals).count();
        assertEquals(20, shakes);
        assertTrue(heard(player, "The ground settles."));
        assertEquals(0, timers().getEarthquakeDuration());
        within(6000, 35999, timers().getEarthquakeCooldown());
    }

    @Test
    void monsterHordeSurroundsAPlayerIgnoresFireAndCoolsDown() {
        // A zombie already flagged HordeMob before the card still takes fire damage, 20 down to
        // 15, so fire immunity needs the card. It is discarded so startEvent finds no entity
        // nearby.
        Zombie straggler = spawn(EntityType.ZOMBIE, 5, 64, 5);
        straggler.getPersistentData().putBoolean("HordeMob", true);
        straggler.hurt(level.damageSources().inFire(), 5);
        assertEquals(15, straggler.getHealth());
        straggler.discard();
        startEvent("monster_horde", timers()::setHordeCooldown);
        assertTrue(heard(player, "A monster horde descends on Player!"));
        List<Mob> horde = near(Mob.class, mob -> mob.getPersistentData().getBoolean("HordeMob"));
        // 8 to 12 mobs, half of them zombies rounded up; for example, 9 mobs give (9 + 1) / 2 = 5
        // zombies.
        within(8, 12, horde.size());
        assertEquals((horde.size() + 1) / 2, horde.stream().filter(mob -> mob instanceof Zombie).count());
        for (Mob mob : horde) {
            assertSame(player, mob.getTarget());
            // Each mob targets the player, stands 11 to 21 blocks away at y 64 and rejects both
            // fire damage sources.
            within(11, 21, flatDistance(mob, player));
            assertEquals(64, mob.getY());
            assertFalse(mob.hurt(level.damageSources().onFire(), 5) || mob.hurt(level.damageSources().inFire(), 5));
        }
        // The horde lasts 2400 ticks, after which a cooldown of 6000 to 23999 is set.
        assertEquals(2400, timers().getHordeDuration());
        tick(2400);
        within(6000, 23999, timers().getHordeCooldown());
    }

    /**
     * Each break posts a fresh one-diamond list at (2, 63, 2); a break counts as cleared when
     * listeners emptied that list.
     */
    private int clearedOreDrops(BlockState state, int breaks) {
        int cleared = 0;
        for (int i = 0; i < breaks; i++) {
            List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 2, 64, 2, new ItemStack(Items.DIAMOND))));
            NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, new BlockPos(2, 63, 2), state, null, drops, player, ItemStack.EMPTY));
            if (drops.isEmpty()) cleared++;
        }
        return cleared;
    }

    @Test
    void greedyEarthKeepsAQuarterOfOreDrops() {
        assertEquals(0, clearedOreDrops(Blocks.DIAMOND_ORE.defaultBlockState(), 40));
        pick("greedy_earth");
        // Stone is not ore, so none of its drops are kept.
        assertEquals(0, clearedOreDrops(Blocks.STONE.defaultBlockState(), 40));
        int cleared = clearedOreDrops(Blocks.DIAMOND_ORE.defaultBlockState(), 400);
        // With a quarter of 400 ore breaks kept, about 100 are expected to be cleared, inside a
        // band of 60 to 140; each cleared break sends exactly one chat line.
        within(60, 140, cleared);
        assertEquals(cleared, lines("The earth keeps its treasure."));
    }

    @Test
    void vengeanceTurnsNearbyMonstersOnTheKiller() {
        Zombie first = spawn(EntityType.ZOMBIE, 3, 64, 3);
        Zombie witness = spawn(EntityType.ZOMBIE, 8, 64, 3);
        // Without the card, killing a zombie leaves the witness 5 blocks away with no target.
        hit(first, player, 100);
        assertNull(witness.getTarget());
        pick("vengeance");
        // The skeleton is 12 blocks from the kill site at x 3 and should join in; the zombie at x
        // 40 is 37 blocks away and should not.
        Skeleton nearby = spawn(EntityType.SKELETON, 15, 64, 3);
        Zombie far = spawn(EntityType.ZOMBIE, 40, 64, 3);
        hit(spawn(EntityType.ZOMBIE, 3, 64, 3), player, 100);
        for (Monster avenger : List.of(witness, nearby)) {
            assertSame(player, avenger.getTarget());
            assertEquals("200/0", effect(avenger, MobEffects.DAMAGE_BOOST));
        }
        assertNull(far.getTarget());
    }

    @Test
    void explosiveBarrelsAppearAndBlowUpWhenTouched() {
        // A barrel placed by hand, right-clicked before the card, stays intact.
        BlockPos manual = new BlockPos(-30, 64, -30);
        level.setBlock(manual, ModBlocks.EXPLOSIVE_BARREL.get().defaultBlockState(), 3);
        rightClickBlock(manual);
        assertTrue(level.getBlockState(manual).is(ModBlocks.EXPLOSIVE_BARREL.get()));
        startEvent("explosive_barrels", timers()::setExplosiveBarrelCooldown);
        // Exactly one barrel appears within the 25-block cube, at y 64 and 7 to 25 blocks
        // horizontally from the player, measured to its centre; a cooldown of 2000 to 5999 is set.
        List<BlockPos> placed = find(ModBlocks.EXPLOSIVE_BARREL.get(), 25);
        assertEquals(1, placed.size());
        BlockPos barrel = placed.getFirst();
        assertEquals(64, barrel.getY());
        within(7, 25, Math.hypot(barrel.getX() + 0.5 - player.getX(), barrel.getZ() + 0.5 - player.getZ()));
        within(2000, 5999, timers().getExplosiveBarrelCooldown());
        // Right-clicking the spawned barrel and breaking the hand-placed one both set them off.
        // Each spot and the block two below become air, while the block four below remains.
        rightClickBlock(barrel);
        breakBlockAt(manual);
        for (BlockPos pos : List.of(barrel, manual)) {
            assertTrue(level.getBlockState(pos).isAir());
            assertTrue(level.getBlockState(pos.below(2)).isAir());
            assertFalse(level.getBlockState(pos.below(4)).isAir());
        }
    }

    @Test
    void infestationWebsAndSpidersDuringItsRun() {
        startEvent("infestation", timers()::setInfestationCooldown);
        assertTrue(heard(player, "Something crawls in the walls..."));
        // Over the 2400-tick run, 60 cobwebs end up within 4 blocks of the player and 4 to 32 cave
        // spiders gather 4 to 8 blocks away; a cooldown of 12000 to 35999 follows.
        assertEquals(2400, timers().getInfestationDuration());
        tick(2400);
        assertEquals(60, find(Blocks.COBWEB, 4).size());
        List<CaveSpider> spiders = near(CaveSpider.class, spider -> true);
        within(4, 32, spiders.size());
        spiders.forEach(spider -> within(4, 8, flatDistance(spider, player)));
        within(12000, 35999, timers().getInfestationCooldown());
        // The rerun puts the player at y 40 with the block at their feet cleared, and resetting
        // the duration to 2400 restarts the run without a new pick. Afterwards no spider's block
        // may be anything but air.
        player.teleportTo(0.5, 40, 0.5);
        level.setBlock(player.blockPosition(), Blocks.AIR.defaultBlockState(), 3);
        timers().setInfestationDuration(2400);
        tick(2400);
        assertTrue(near(CaveSpider.class, spider -> !level.getBlockState(spider.blockPosition()).isAir()).isEmpty());
    }

    @Test
    void worldBossRisesWithItsBar() {
        startEvent("world_bosses", timers()::setWorldBossCooldown);
        assertTrue(heard(player, "A World Boss has risen near Player!"));
        List<Monster> bosses = near(Monster.class, mob -> mob.getPersistentData().getBoolean("IsWorldBoss"));
        assertEquals(1, bosses.size());
        Monster boss = bosses.getFirst();
        assertEquals("World Boss", boss.getCustomName().getString());
        // The boss has 200 health and twice the attack of a freshly created mob of the same type,
        // so the check holds whichever monster type was spawned.
        assertEquals(200, boss.getMaxHealth());
        assertEquals(200, boss.getHealth());
        double attack = ((Monster) boss.getType().create(level)).getAttributeValue(Attributes.ATTACK_DAMAGE);
        assertEquals(attack * 2, boss.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // The boss stands 23 to 33 blocks away, and the next boss cooldown is 36000 to 71999.
        within(23, 33, flatDistance(boss, player));
        within(36000, 71999, timers().getWorldBossCooldown());
        // Within one tick the bar exists in ACTIVE_BOSS_BARS and lists the player.
        tick(1);
        ServerBossEvent bar = WorldBossEvents.ACTIVE_BOSS_BARS.get(boss.getUUID());
        assertTrue(bar.getPlayers().contains(player));
        // One tick after the boss is discarded, its bar has no players and its entry is gone.
        boss.discard();
        tick(1);
        assertTrue(bar.getPlayers().isEmpty());
        assertFalse(WorldBossEvents.ACTIVE_BOSS_BARS.containsKey(boss.getUUID()));
    }

    @Test
    void fleshEaterZombiesHealOnTheirBiteAndStarveTheVictim() {
        // Without the card, a husk at 10 health gains nothing from a 4-point bite.
        Husk husk = spawn(EntityType.HUSK, 2, 64, 2);
        husk.setHealth(10);
        hit(player, husk, 4);
        assertEquals(10, husk.getHealth());
        pick("flesh_eater");
        hit(player, husk, 4);
        assertEquals(14, husk.getHealth());
        assertEquals("100/0", effect(player, MobEffects.HUNGER));
    }

    @Test
    void watchersSendEndermenAfterNearbySurvivalPlayers() {
        // An enderman at x 10 should be sent after the player; one at x 30 should not.
        EnderMan nearby = spawn(EntityType.ENDERMAN, 10, 64, 0);
        EnderMan far = spawn(EntityType.ENDERMAN, 30, 64, 0);
        tick(20);
        assertNull(nearby.getTarget());
        pick("watchers");
        // A creative player is passed over for 19 ticks; back in survival, the nearby enderman
        // targets the player within 20.
        player.setGameMode(GameType.CREATIVE);
        tick(19);
        assertNull(nearby.getTarget());
        player.setGameMode(GameType.SURVIVAL);
        tick(20);
        assertSame(player, nearby.getTarget());
        assertNull(far.getTarget());
    }

    @Test
    void unknownDarkensAndWhispersFromBehind() {
        // Yaw 90 faces the player toward negative x, so a sound from behind lands on positive x.
        player.setYRot(90);
        startEvent("unknown", timers()::setUnknownCooldown);
        assertEquals("200/0", effect(player, MobEffects.DARKNESS));
        // The hidden shift, 0.5 to 1.0, is used as the cave sound's pitch.
        float shift = timers().getHiddenMysteryShift();
        within(0.5, 1.0, shift);
        ClientboundSoundPacket cave = sounds(SoundEvents.AMBIENT_CAVE).getFirst();
        assertEquals(shift, cave.getPitch());
        // The sound is placed at x 8.5, z 0.5, behind the player; the next Unknown cooldown is
        // 24000 to 47999.
        assertEquals(8.5, cave.getX(), 1e-6);
        assertEquals(0.5, cave.getZ(), 1e-6);
        within(24000, 47999, timers().getUnknownCooldown());
    }

    @Test
    void brokenWeaponsWearTwoExtraPointsPerAttack() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        Zombie target = spawn(EntityType.ZOMBIE, 1, 64, 1);
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
        // Posting the attack event alone wears nothing without the card.
        assertEquals(0, sword.getDamageValue());
        pick("broken_weapons");
        // With the card one attack event adds 2 durability damage.
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
        assertEquals(2, sword.getDamageValue());
    }

    @Test
    void realityCrackMovesATenthOfHurtPlayers() {
        Zombie attacker = spawn(EntityType.ZOMBIE, 1, 64, 1);
        // Twenty hits before the card give no crack.
        for (int i = 0; i < 20; i++) hit(player, attacker, 0.01f);
        assertEquals(0, lines("Reality cracks"));
        pick("reality_crack");
        for (int i = 0; i < 400; i++) {
            long before = lines("Reality cracks");
            Vec3 from = player.position();
            hit(player, attacker, 0.01f);
            if (lines("Reality cracks") > before) {
                within(-8.5, 8.5, player.getX() - from.x);
                within(-8.5, 8.5, player.getZ() - from.z);
                assertEquals(64, player.getY());
                assertEquals("100/0", effect(player, MobEffects.CONFUSION));
                player.removeEffect(MobEffects.CONFUSION);
            }
        }
        // 400 hits at one in ten expect about 40 cracks, inside a band of 12 to 70.
        within(12, 70, lines("Reality cracks around you."));
        long cracks = lines("Reality cracks");
        // In the Nether, 100 more hits add no cracks.
        player.teleportTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0);
        for (int i = 0; i < 100; i++) hit(player, attacker, 0.01f);
        assertEquals(cracks, lines("Reality cracks"));
    }

    @Test
    void escalationScalesNewMonstersByDayWithACap() {
        // Day time of 50 × 24000 puts the world on day 50.
        level.setDayTime(50 * 24000L);
        Zombie before = spawn(EntityType.ZOMBIE, 3, 64, 3);
        assertEquals(20, before.getMaxHealth());
        pick("escalation");
        // A zombie spawned after the pick has 60 health, three times 20, and 9 attack, three times
        // a zombie's base of 3, plus a netherite helmet.
        Zombie zombie = spawn(EntityType.ZOMBIE, 3, 64, 3);
        assertEquals(60, zombie.getMaxHealth());
        assertEquals(60, zombie.getHealth());
        assertEquals(9, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertTrue(zombie.getItemBySlot(EquipmentSlot.HEAD).is(Items.NETHERITE_HELMET));
        // Adding the zombie again does not scale it a second time.
        level.addFreshEntity(zombie);
        assertEquals(60, zombie.getMaxHealth());
        // A join event posted again for the zombie spawned before the card leaves it at 20.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(before, level, true));
        assertEquals(20, before.getMaxHealth());
        level.setDayTime(15 * 24000L);
        // On day 15 a skeleton gets 35 health, 1.75 times its base 20, and an iron helmet.
        Skeleton skeleton = spawn(EntityType.SKELETON, 3, 64, 3);
        assertEquals(35, skeleton.getMaxHealth());
        assertTrue(skeleton.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
    }

    /**
     * Every zombie spawns on the same spot.
     */
    private List<Zombie> spawnZombies(int count) {
        List<Zombie> zombies = new ArrayList<>();
        for (int i = 0; i < count; i++) zombies.add(spawn(EntityType.ZOMBIE, 6, 64, 6));
        return zombies;
    }

    @Test
    void windMaceZombiesLaunchTheirVictims() {
        assertTrue(spawnZombies(30).stream().allMatch(zombie -> zombie.getMainHandItem().isEmpty()));
        pick("wind_mace_zombies");
        // 30 to 90 of 400 zombies carry the WindMace flag, and exactly those hold a mace.
        List<Zombie> zombies = spawnZombies(400);
        List<Zombie> armed = zombies.stream().filter(zombie -> zombie.getPersistentData().getBoolean("WindMace")).toList();
        within(30, 90, armed.size());
        assertEquals(armed.size(), zombies.stream().filter(zombie -> zombie.getMainHandItem().is(Items.MACE)).count());
        // A hit from an unarmed zombie leaves the player's vertical speed at 0. An armed zombie's
        // hit sets it to exactly 1.2, sets hurtMarked so the motion is sent to the client, and
        // plays one wind-charge burst.
        hit(player, zombies.stream().filter(zombie -> !armed.contains(zombie)).findFirst().orElseThrow(), 1);
        assertEquals(0, player.getDeltaMovement().y);
        hit(player, armed.getFirst(), 1);
        assertEquals(1.2, player.getDeltaMovement().y);
        assertTrue(player.hurtMarked);
        assertEquals(1, sounds(SoundEvents.WIND_CHARGE_BURST).size());
    }

    @Test
    void cardTimersCountOnceATickWithPlayersInTwoDimensions() {
        // A second player in the Nether means two levels each hold a player.
        ServerPlayer other = Host.login(server, "Other");
        other.teleportTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0);
        // Day two at 5950 is 50 ticks before noon; the first tick reaches 5951, and the next 100
        // cross 6000.
        level.setDayTime(24000 + 5950);
        tick(1);
        List<String> cards = List.of("earthquake", "monster_horde", "explosive_barrels", "infestation", "world_bosses", "unknown", "immortal_silverfish", "mystic_merchant", "super_jump");
        CardRegistry.getAllCards().stream().filter(card -> cards.contains(card.id())).forEach(data()::addCard);
        List<IntConsumer> setters = List.of(timers()::setEarthquakeCooldown, timers()::setHordeCooldown, timers()::setExplosiveBarrelCooldown,
                timers()::setInfestationCooldown, timers()::setWorldBossCooldown, timers()::setUnknownCooldown, timers()::setSilverfishCooldown);
        // Each cooldown, set to 1000, reads 900 after 100 ticks, so the timers count down once per
        // server tick and not once for each level that has players.
        setters.forEach(setter -> setter.accept(1000));
        tick(100);
        assertEquals(List.of(900, 900, 900, 900, 900, 900, 900), List.of(timers().getEarthquakeCooldown(), timers().getHordeCooldown(), timers().getExplosiveBarrelCooldown(),
                timers().getInfestationCooldown(), timers().getWorldBossCooldown(), timers().getUnknownCooldown(), timers().getSilverfishCooldown()));
        // Noon passes during those ticks and exactly one merchant arrival is announced.
        assertEquals(1, lines("A Mystic Merchant has arrived"));
        // super_jump also reaches the player in the Nether.
        assertTrue(other.hasEffect(MobEffects.JUMP));
    }

    @Test
    void immortalSilverfishHuntsThenLeaves() {
        startEvent("immortal_silverfish", timers()::setSilverfishCooldown);
        // The manager keeps the UUID of the silverfish it spawned, which is how the test finds it.
        Silverfish silverfish = (Silverfish) level.getEntity(timers().getActiveSilverfishUuid());
        assertEquals("Immortal Silverfish", silverfish.getCustomName().getString());
        assertTrue(silverfish.hasGlowingTag());
        // After a 5-point hit the silverfish is at 8 health; its run lasts 6000 ticks.
        hit(silverfish, player, 5);
        assertEquals(8, silverfish.getHealth());
        assertEquals(6000, timers().getSilverfishDuration());
        // A creative player is dropped as a target within a tick; after 20 ticks in survival the
        // player is targeted again.
        player.setGameMode(GameType.CREATIVE);
        tick(1);
        assertNull(silverfish.getTarget());
        player.setGameMode(GameType.SURVIVAL);
        tick(20);
        assertSame(player, silverfish.getTarget());
        // The ticks after the duration check, 1 + 20 + 5979, add up to the full 6000. The
        // silverfish is then removed, the UUID cleared and a cooldown of 12000 to 35999 set.
        tick(5979);
        assertTrue(silverfish.isRemoved());
        assertNull(timers().getActiveSilverfishUuid());
        within(12000, 35999, timers().getSilverfishCooldown());
    }

    @Test
    void netheriteBabiesWearArmourTheyNeverDrop() {
        assertTrue(spawnZombies(30).stream().noneMatch(Zombie::isBaby));
        pick("netherite_baby");
        // 15 to 70 of 400 zombies carry the NetheriteBaby flag; each is a baby in all four
        // netherite pieces.
        List<Zombie> babies = spawnZombies(400).stream().filter(zombie -> zombie.getPersistentData().getBoolean("NetheriteBaby")).toList();
        within(15, 70, babies.size());
        for (Zombie baby : babies) {
            assertTrue(baby.isBaby());
            assertTrue(baby.getItemBySlot(EquipmentSlot.CHEST).is(Items.NETHERITE_CHESTPLATE) && baby.getItemBySlot(EquipmentSlot.FEET).is(Items.NETHERITE_BOOTS)
                    && baby.getItemBySlot(EquipmentSlot.HEAD).is(Items.NETHERITE_HELMET) && baby.getItemBySlot(EquipmentSlot.LEGS).is(Items.NETHERITE_LEGGINGS));
            // A 100-point hit kills each baby, and afterwards no item nearby has netherite in its
            // name.
            hit(baby, player, 100);
        }
        assertTrue(near(ItemEntity.class, item -> item.getItem().getItem().toString().contains("netherite")).isEmpty());
    }

    /**
     * Places an owned arrow at (10, 65.5, 0) moving at (0, 1, 1), a speed of √2, then adds it so
     * join listeners can act on it.
     */
    private Arrow shoot(Skeleton skeleton) {
        Arrow arrow = EntityType.ARROW.create(level);
        arrow.setOwner(skeleton);
        arrow.setPos(10, 65.5, 0);
        arrow.setDeltaMovement(0, 1, 1);
        level.addFreshEntity(arrow);
        return arrow;
    }

    @Test
    void infallibleAimSendsSkeletonArrowsStraightAtTheTarget() {
        Skeleton skeleton = spawn(EntityType.SKELETON, 10, 64, 0);
        skeleton.setTarget(player);
        assertFalse(shoot(skeleton).isNoGravity());
        pick("infallible_aim");
        // With the card and a target, the arrow loses gravity and its velocity points straight at
        // the player's eyes at the same √2 speed.
        Arrow arrow = shoot(skeleton);
        assertTrue(arrow.isNoGravity());
        Vec3 expected = player.getEyePosition().subtract(arrow.position()).normalize().scale(Math.sqrt(2));
        assertTrue(arrow.getDeltaMovement().subtract(expected).length() < 1e-9);
        // With no target the arrow keeps gravity.
        skeleton.setTarget(null);
        assertFalse(shoot(skeleton).isNoGravity());
    }
}
