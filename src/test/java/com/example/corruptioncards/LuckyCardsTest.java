/*
 * Checks the lucky cards one per test; most tests first show the outcome without the card, then
 * pick it and check the changed outcome. Chance-based cards are tested by reseeding level.random
 * after the pick and asserting a count inside a band around the expected rate, so the checks
 * tolerate some spread. Block drops are simulated by posting BlockDropsEvent with a prebuilt list
 * that listeners edit in place, and damage is measured as health lost. Timed cards are driven by
 * setting day time or ticking the server, then reading state back from the world's card data and
 * its catastrophe manager.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.corruptioncards.card.CardRegistry;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.card.manager.CatastropheManager.ActiveFallenStar;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.junit.jupiter.api.Test;

class LuckyCardsTest extends GameTest {
    /**
     * The box spans 200 blocks on x and z and the full build height from -64 to 320. It covers the
     * spawn coordinates used here, for example x from -99 to 99 in the bounty test.
     */
    private <T extends Entity> List<T> all(Class<T> type) {
        return level.getEntitiesOfClass(type, new AABB(-100, -64, -100, 100, 320, 100));
    }

    /**
     * A half-block inflation of the entity's box collects its items and experience orbs but not
     * those of neighbours. For example, a zombie 0.6 wide becomes 1.6 wide, so zombies spaced 2
     * blocks apart keep separate loot.
     */
    private List<Entity> lootAt(Entity entity) {
        return level.getEntitiesOfClass(Entity.class, entity.getBoundingBox().inflate(0.5),
                e -> e instanceof ItemEntity || e instanceof ExperienceOrb);
    }

    /**
     * Item entities sit at the block's centre (5.5, 63.5, 5.5) for a block at (5, 63, 5) mined by
     * the player with an empty tool. The returned list is the one passed to the event, so any
     * additions, removals or replacements by listeners show up in it. With no stacks it starts
     * empty, which exposes drops that a card adds.
     */
    private List<ItemEntity> breakBlock(Block block, ItemStack... stacks) {
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : stacks) drops.add(new ItemEntity(level, 5.5, 63.5, 5.5, stack));
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, new BlockPos(5, 63, 5), block.defaultBlockState(), null, drops, player, ItemStack.EMPTY));
        return drops;
    }

    /**
     * Sums sizes over every stack of the item, so split stacks add up; holds instead needs one
     * stack of exactly that size.
     */
    private static int count(List<? extends Entity> loot, Item item) {
        return loot.stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item)).mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }

    private static boolean holds(List<? extends Entity> loot, Item item, int amount) {
        return loot.stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(item) && i.getItem().getCount() == amount);
    }

    /**
     * Adds up every orb, since one reward may be split into several orbs.
     */
    private static int experience(List<? extends Entity> loot) {
        return loot.stream().filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).getValue()).sum();
    }

    private DamageSource hit() {
        return level.damageSources().playerAttack(player);
    }

    /**
     * Clearing invulnerableTime lets back-to-back hits all land. The result is health lost, so it
     * can be less than amount when damage is reduced or the target dies.
     */
    private float damage(LivingEntity target, DamageSource source, float amount) {
        target.invulnerableTime = 0;
        float before = target.getHealth();
        target.hurt(source, amount);
        return before - target.getHealth();
    }

    private Zombie zombie(double x, double z) {
        return spawn(EntityType.ZOMBIE, x, 64, z);
    }

    /**
     * Horizontal distance only; height is ignored.
     */
    private static double flatDistance(double x, double z, Entity from) {
        return Math.hypot(x - from.getX(), z - from.getZ());
    }

    @Test
    void luckyFindAddsAGemToAboutThreePercentOfStone() {
        // Breaking stone without the card yields nothing, because breakBlock starts from an empty
        // drop list.
        for (int i = 0; i < 200; i++) assertTrue(breakBlock(Blocks.STONE).isEmpty());
        pick("lucky_find");
        // Seeding after the pick makes the 1000 breaks repeatable; the band of 15 to 50 finds
        // brackets the 30 expected at three percent.
        level.random.setSeed(7);
        int finds = 0;
        for (int i = 0; i < 1000; i++) {
            List<ItemEntity> drops = breakBlock(Blocks.STONE);
            if (drops.isEmpty()) continue;
            finds++;
            ItemStack find = drops.getFirst().getItem();
            assertEquals(1, find.getCount());
            assertTrue(List.of(Items.RAW_IRON, Items.RAW_GOLD, Items.DIAMOND, Items.EMERALD, Items.LAPIS_LAZULI).contains(find.getItem()));
        }
        assertTrue(finds >= 15 && finds <= 50, "finds " + finds);
        // Cobblestone never gets a find, so the card only applies to some blocks.
        for (int i = 0; i < 200; i++) assertTrue(breakBlock(Blocks.COBBLESTONE).isEmpty());
    }

    @Test
    void secondChanceSavesEachPlayerOnceADay() {
        ServerPlayer other = Host.login(server, "Other");
        // A player hit by a 100-point fall before the card is picked simply dies.
        damage(other, level.damageSources().fall(), 100);
        assertTrue(other.isDeadOrDying());
        pick("second_chance");
        damage(player, level.damageSources().fall(), 100);
        assertEquals(10.0f, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertEquals(100, player.getEffect(MobEffects.REGENERATION).getDuration());
        assertEquals(0, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertEquals(200, player.getEffect(MobEffects.ABSORPTION).getDuration());
        assertTrue(heard(player, "Your second chance has been spent."));
        // The day of use is kept in the player's persistent data under CorruptionCards, which is
        // why a second lethal fall on the same day kills.
        assertTrue(player.getPersistentData().getCompound("CorruptionCards").contains("SecondChanceDay"));
        damage(player, level.damageSources().fall(), 100);
        assertTrue(player.isDeadOrDying());
    }

    @Test
    void goldenTouchSmeltsRawOreDrops() {
        // Without the card, raw iron drops unchanged.
        assertTrue(breakBlock(Blocks.DIAMOND_ORE, new ItemStack(Items.RAW_IRON)).getFirst().getItem().is(Items.RAW_IRON));
        pick("golden_touch");
        // Each raw ore becomes its ingot with the stack size kept (3 iron, 2 gold, 5 copper),
        // while the diamond is left alone.
        List<ItemEntity> drops = breakBlock(Blocks.DIAMOND_ORE, new ItemStack(Items.RAW_IRON, 3), new ItemStack(Items.RAW_GOLD, 2),
                new ItemStack(Items.RAW_COPPER, 5), new ItemStack(Items.DIAMOND));
        assertTrue(holds(drops, Items.IRON_INGOT, 3) && holds(drops, Items.GOLD_INGOT, 2) && holds(drops, Items.COPPER_INGOT, 5));
        assertTrue(holds(drops, Items.DIAMOND, 1));
        // lucky_find is added straight to the world data, without a selection. Across 1000 stone
        // breaks no drop may be raw iron or raw gold, so while golden touch is active those finds
        // only appear smelted.
        CardRegistry.getAllCards().stream().filter(card -> card.id().equals("lucky_find")).forEach(data()::addCard);
        for (int i = 0; i < 1000; i++) {
            assertTrue(breakBlock(Blocks.STONE).stream().noneMatch(drop -> drop.getItem().is(Items.RAW_IRON) || drop.getItem().is(Items.RAW_GOLD)));
        }
    }

    @Test
    void monsterChaosTurnsAboutThirtyPercentOfMonstersOnEachOther() {
        // Only near, 5 blocks from the first zombie, should be chosen as the new target; the
        // zombie at x 30 is 27 blocks away and must never be picked.
        Zombie zombie = zombie(3, 3);
        Zombie near = zombie(8, 3);
        zombie(30, 3);
        for (int i = 0; i < 20; i++) {
            zombie.setTarget(player);
            assertSame(player, zombie.getTarget());
        }
        pick("monster_chaos");
        // With seed 3, 40 to 80 redirected targets out of 200 brackets the 60 expected at thirty
        // percent; every other call must leave the player as the target.
        level.random.setSeed(3);
        int turned = 0;
        for (int i = 0; i < 200; i++) {
            zombie.setTarget(player);
            if (zombie.getTarget() == near) turned++;
            else assertSame(player, zombie.getTarget());
        }
        assertTrue(turned >= 40 && turned <= 80, "turned " + turned);
    }

    @Test
    void chainLightningStrikesOneHitInFiveAndChainsToThreeMonstersNearby() {
        Monster victim = spawn(EntityType.RAVAGER, 10, 64, 10);
        // A ravager is used so hundreds of 0.1-point hits never kill it; before the card none of
        // them calls lightning.
        for (int i = 0; i < 20; i++) damage(victim, hit(), 0.1f);
        assertTrue(all(LightningBolt.class).isEmpty());
        pick("chain_lightning");
        level.random.setSeed(5);
        // The band of 25 to 55 bolts over 200 hits brackets the 40 expected at one hit in five.
        for (int i = 0; i < 200; i++) damage(victim, hit(), 0.1f);
        int strikes = all(LightningBolt.class).size();
        assertTrue(strikes >= 25 && strikes <= 55, "strikes " + strikes);
        // Four zombies stand 2 blocks from the victim and one stands 10 blocks away.
        List<Zombie> others = List.of(zombie(12, 10), zombie(8, 10), zombie(10, 12), zombie(10, 8));
        Zombie far = zombie(10, 20);
        // Hitting continues until the next strike, at most 100 tries. That strike adds 4 bolts,
        // one on the victim and three chained, so exactly three nearby zombies drop from 20 to 16
        // health, one is untouched and the far zombie is out of reach.
        for (int i = 0; i < 100 && all(LightningBolt.class).size() == strikes; i++) damage(victim, hit(), 0.1f);
        assertEquals(strikes + 4, all(LightningBolt.class).size());
        assertEquals(3, others.stream().filter(z -> z.getHealth() == 16.0f).count());
        assertEquals(1, others.stream().filter(z -> z.getHealth() == 20.0f).count());
        assertEquals(20.0f, far.getHealth());
    }

    @Test
    void comboRaisesDamageTwentyPercentPerQuickHitUpToFive() {
        Monster target = spawn(EntityType.RAVAGER, 3, 64, 3);
        assertEquals(1.0f, damage(target, hit(), 1));
        assertEquals(1.0f, damage(target, hit(), 1));
        pick("combo");
        // Each quick hit adds 20 percent of base damage, from 1.0 on the first hit to 2.0 on the
        // sixth, where five bonus steps are reached; the seventh hit stays at 2.0.
        float[] expected = {1.0f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 2.0f};
        for (float amount : expected) assertEquals(amount, damage(target, hit(), 1), 1e-4);
        // After a 41-tick pause the combo has lapsed, so the next hit is back to base and the
        // Combo value in the player's persistent data reads 0.
        tick(41);
        assertEquals(1.0f, damage(target, hit(), 1), 1e-4);
        assertEquals(0, player.getPersistentData().getInt("Combo"));
    }

    @Test
    void luckyGambleSpendsAnEmeraldForAChanceAtMore() {
        // Sneaking with emeralds in hand is the trigger; without the card the right-click leaves
        // all 10.
        player.setShiftKeyDown(true);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.EMERALD, 10));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertEquals(10, player.getMainHandItem().getCount());
        pick("lucky_gamble");
        // Each seed fixes the roll for one gamble, and together the three must produce all three
        // outcomes checked below.
        for (long seed : List.of(1944027391L, 21384301301L, 0L)) {
            level.random.setSeed(seed);
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        }
        // Each gamble spends one emerald whatever it yields, so three gambles take the stack from
        // 10 to 7; winnings drop at the player as two separate entities.
        assertEquals(7, player.getMainHandItem().getCount());
        List<Entity> loot = lootAt(player);
        assertTrue(holds(loot, Items.EMERALD, 2) && holds(loot, Items.EMERALD_BLOCK, 1) && loot.size() == 2);
        assertTrue(heard(player, "2 emeralds") && heard(player, "Jackpot") && heard(player, "gamble is lost"));
    }

    @Test
    void fallenStarLandsNearAPlayerAndDropsItsTreasure() {
        // clean_world is taken first and given a few ticks; the empty star list then shows no star
        // exists before fallen_star is picked.
        pick("clean_world");
        tick(5);
        CatastropheManager manager = data().getCatastropheManager();
        assertTrue(manager.getActiveFallenStars().isEmpty());
        // Picking the card launches one star at once, 15 to 49 blocks from the player horizontally
        // at y 64, and starts a cooldown of 6000 to 11999 ticks.
        pick("fallen_star");
        assertEquals(1, manager.getActiveFallenStars().size());
        ActiveFallenStar star = manager.getActiveFallenStars().getFirst();
        double distance = flatDistance(star.x(), star.z(), player);
        assertTrue(distance >= 15 && distance <= 49 && star.y() == 64, "star " + star);
        assertTrue(heard(player, "A star is falling from the sky near"));
        assertEquals(1, manager.getFallenStarsCountToday());
        assertTrue(manager.getFallenStarCooldown() >= 6000 && manager.getFallenStarCooldown() < 12000);
        // With the cooldown cleared but three stars already counted today, no second star appears
        // over the following ticks.
        manager.setFallenStarCooldown(0);
        manager.setFallenStarsCountToday(3);
        // The star lands on the 99th tick after the pick: it is still active after 98 and gone
        // after one more.
        tick(98);
        assertEquals(1, manager.getActiveFallenStars().size());
        tick(1);
        assertTrue(manager.getActiveFallenStars().isEmpty());
        // Loot is gathered within one block of the landing block: 1 to 3 diamonds, 4 to 8 gold
        // ingots, one golden apple and 50 experience.
        List<Entity> loot = level.getEntitiesOfClass(Entity.class, new AABB(BlockPos.containing(star.x(), star.y(), star.z())).inflate(1), e -> true);
        int diamonds = count(loot, Items.DIAMOND);
        int gold = count(loot, Items.GOLD_INGOT);
        assertTrue(diamonds >= 1 && diamonds <= 3 && gold >= 4 && gold <= 8 && count(loot, Items.GOLDEN_APPLE) == 1);
        assertEquals(50, experience(loot));
        // The block under the landing point is still stone after the impact.
        assertSame(Blocks.STONE, level.getBlockState(BlockPos.containing(star.x(), star.y() - 1, star.z())).getBlock());
    }

    @Test
    void backToTheOldDaysRemovesTheAttackCooldownForTheDay() {
        // After one tick the player's base attack speed reads the usual 4.0.
        tick(1);
        assertEquals(4.0, player.getAttribute(Attributes.ATTACK_SPEED).getBaseValue());
        pick("back_to_the_old_days");
        // The base value rises to 1024 for the rest of the day.
        assertEquals(1024.0, player.getAttribute(Attributes.ATTACK_SPEED).getBaseValue());
        // Day time 24000 is the start of the next day; one tick there restores 4.0.
        level.setDayTime(24000);
        tick(1);
        assertEquals(4.0, player.getAttribute(Attributes.ATTACK_SPEED).getBaseValue());
    }

    @Test
    void mysticMerchantArrivesAtNoonWithItsThreeTrades() {
        pick("clean_world");
        // Starting at 5990 and running 20 ticks crosses 6000, which is noon; without the card no
        // trader appears.
        level.setDayTime(5990);
        tick(20);
        assertTrue(all(WanderingTrader.class).isEmpty());
        // Rewinding to 0 lets the same noon crossing happen again after the pick.
        level.setDayTime(0);
        pick("mystic_merchant");
        level.setDayTime(5990);
        tick(20);
        List<WanderingTrader> traders = all(WanderingTrader.class);
        assertEquals(1, traders.size());
        WanderingTrader trader = traders.getFirst();
        assertEquals("Mystic Merchant", trader.getCustomName().getString());
        // The trader spawns exactly 8 blocks away horizontally, at y 64.
        assertEquals(8.0, flatDistance(trader.getX(), trader.getZ(), player), 1e-6);
        assertEquals(64.0, trader.getY());
        // The three trades, in order: 4 emeralds for a diamond, 6 for a golden apple and 10 for a
        // totem, each usable 3 times.
        int[] costs = {4, 6, 10};
        Item[] results = {Items.DIAMOND, Items.GOLDEN_APPLE, Items.TOTEM_OF_UNDYING};
        assertEquals(3, trader.getOffers().size());
        for (int i = 0; i < 3; i++) {
            MerchantOffer offer = trader.getOffers().get(i);
            assertTrue(offer.getCostA().is(Items.EMERALD) && offer.getCostA().getCount() == costs[i]);
            assertTrue(offer.getResult().is(results[i]) && offer.getMaxUses() == 3);
        }
        assertTrue(heard(player, "A Mystic Merchant has arrived near Player"));
    }

    /**
     * Scans a 41 by 41 square at y 64 around the origin.
     */
    private List<BlockPos> pots() {
        List<BlockPos> pots = new ArrayList<>();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                if (level.getBlockState(new BlockPos(x, 64, z)).is(Blocks.DECORATED_POT)) pots.add(new BlockPos(x, 64, z));
            }
        }
        return pots;
    }

    @Test
    void mysticalPotsAppearEveryMinuteAndHoldARewardWhenBroken() {
        assertTrue(breakBlock(Blocks.DECORATED_POT).isEmpty());
        pick("mystical_pots");
        // Runs to one tick before the next multiple of 1200 game ticks, the once-a-minute point.
        // For example, at game time 500 it ticks 699 to reach 1199, with no pot yet; one more tick
        // reaches 1200 and places exactly one pot.
        tick(1199 - (int) (level.getGameTime() % 1200));
        assertTrue(pots().isEmpty());
        tick(1);
        List<BlockPos> pots = pots();
        assertEquals(1, pots.size());
        double distance = flatDistance(pots.getFirst().getX() + 0.5, pots.getFirst().getZ() + 0.5, player);
        // The distance is measured from the pot's centre, 5 to 17 blocks from the player.
        assertTrue(distance >= 5 && distance <= 17, "pot at " + pots);
        // A pot that dropped nothing before the card now yields exactly one stack, matching one of
        // six rewards.
        List<ItemEntity> drops = breakBlock(Blocks.DECORATED_POT);
        assertEquals(1, drops.size());
        assertTrue(holds(drops, Items.EMERALD, 3) || holds(drops, Items.IRON_INGOT, 2) || holds(drops, Items.GOLD_INGOT, 2)
                || holds(drops, Items.DIAMOND, 1) || holds(drops, Items.ARROW, 8) || holds(drops, Items.EXPERIENCE_BOTTLE, 3));
    }

    @Test
    void chickenChokeyRainsSixteenChickensThatDropCookedChicken() {
        pick("clean_world");
        tick(5);
        assertTrue(all(Chicken.class).isEmpty());
        pick("chicken_chokey");
        assertTrue(heard(player, "It's raining chickens!"));
        // After 100 ticks all 16 chickens exist, tagged ChokeyChicken, at y 84 and within 6 blocks
        // horizontally; a cooldown above 11000 ticks has been set.
        tick(100);
        List<Chicken> chickens = all(Chicken.class);
        assertEquals(16, chickens.size());
        for (Chicken chicken : chickens) {
            assertTrue(chicken.getTags().contains("ChokeyChicken") && chicken.getY() == 84);
            assertTrue(flatDistance(chicken.getX(), chicken.getZ(), player) <= 6);
        }
        assertTrue(data().getCatastropheManager().getChickenChokeyCooldown() > 11000);
        // A 10-point player hit kills the chicken, which drops exactly 2 cooked chicken and no raw
        // chicken.
        Chicken chicken = chickens.getFirst();
        chicken.hurt(hit(), 10);
        List<Entity> loot = lootAt(chicken);
        assertTrue(holds(loot, Items.COOKED_CHICKEN, 2) && count(loot, Items.CHICKEN) == 0);
    }

    @Test
    void superJumpGivesJumpBoostAndCancelsFallDamage() {
        assertEquals(4.0f, damage(player, level.damageSources().fall(), 4));
        pick("super_jump");
        // Within 20 ticks the player has Jump Boost III (amplifier 2) with over 40 ticks left, and
        // a 4-point fall then does nothing.
        tick(20);
        assertEquals(2, player.getEffect(MobEffects.JUMP).getAmplifier());
        assertTrue(player.getEffect(MobEffects.JUMP).getDuration() > 40);
        assertEquals(0.0f, damage(player, level.damageSources().fall(), 4));
    }

    @Test
    void bountyOfTheHuntCopiesAboutHalfTheDropsAndDoublesExperience() {
        Zombie first = zombie(20, 0);
        // Without the card a zombie dropped 1 rotten flesh and 5 experience.
        first.hurt(hit(), 100);
        assertEquals(1, count(lootAt(first), Items.ROTTEN_FLESH));
        assertEquals(5, experience(lootAt(first)));
        pick("bounty_of_the_hunt");
        // With seed 11, 100 kills should give about 150 flesh, the base drops plus about half of
        // them copied; every kill's experience is doubled to 10.
        level.random.setSeed(11);
        int flesh = 0;
        for (int i = 0; i < 100; i++) {
            // Zombies stand 2 blocks apart from x -99 to 99, inside the search box and with
            // separate loot.
            Zombie zombie = zombie(-99 + 2 * i, 30);
            zombie.hurt(hit(), 100);
            flesh += count(lootAt(zombie), Items.ROTTEN_FLESH);
            assertEquals(10, experience(lootAt(zombie)));
        }
        assertTrue(flesh >= 135 && flesh <= 165, "flesh " + flesh);
    }

    @Test
    void reinforcedPlatingTakesAQuarterOffDamageToPlayers() {
        Zombie zombie = zombie(3, 3);
        // Without the card a 4-point zombie hit costs 4 health; health is then reset to 20.
        assertEquals(4.0f, damage(player, level.damageSources().mobAttack(zombie), 4));
        player.setHealth(20);
        pick("reinforced_plating");
        // With the card an 8-point hit costs 6, a quarter off, while the player's own 8-point hit
        // on the zombie stays whole, so only damage to players is cut.
        assertEquals(6.0f, damage(player, level.damageSources().mobAttack(zombie), 8));
        assertEquals(8.0f, damage(zombie, hit(), 8));
    }

    @Test
    void cleanWorldKeepsExplosionsFromBreakingBlocks() {
        // A power-2 TNT explosion at (40.5, 63.5, 40.5) clears the block beneath it without the
        // card.
        level.explode(null, 40.5, 63.5, 40.5, 2, false, Level.ExplosionInteraction.TNT);
        assertTrue(level.getBlockState(new BlockPos(40, 63, 40)).isAir());
        pick("clean_world");
        // This second explosion is placed far from the first so it meets untouched stone.
        level.explode(null, 60.5, 63.5, 60.5, 2, false, Level.ExplosionInteraction.TNT);
        assertSame(Blocks.STONE, level.getBlockState(new BlockPos(60, 63, 60)).getBlock());
    }

    @Test
    void lapisEnchantingDoublesLapisAndAwardsExperience() {
        // Without the card lapis drops keep their count of 4 and no orb appears.
        assertEquals(4, count(breakBlock(Blocks.LAPIS_ORE, new ItemStack(Items.LAPIS_LAZULI, 4)), Items.LAPIS_LAZULI));
        assertTrue(all(ExperienceOrb.class).isEmpty());
        pick("lapis_enchanting");
        for (Block ore : List.of(Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE)) {
            // For both lapis ores, lapis doubles from 5 to 10 while the diamond stays at 1.
            List<ItemEntity> drops = breakBlock(ore, new ItemStack(Items.LAPIS_LAZULI, 5), new ItemStack(Items.DIAMOND));
            assertEquals(10, count(drops, Items.LAPIS_LAZULI));
            assertEquals(1, count(drops, Items.DIAMOND));
        }
        // One orb per lapis ore break, each worth 5 to 10 and placed at the block's x of 5.5.
        List<ExperienceOrb> orbs = all(ExperienceOrb.class);
        assertEquals(2, orbs.size());
        for (ExperienceOrb orb : orbs) {
            assertTrue(orb.getValue() >= 5 && orb.getValue() <= 10);
            assertEquals(5.5, orb.getX());
        }
        // A diamond ore dropping lapis adds no orb, so the bonus depends on the block broken and
        // not on the item.
        breakBlock(Blocks.DIAMOND_ORE, new ItemStack(Items.LAPIS_LAZULI, 5));
        assertEquals(2, all(ExperienceOrb.class).size());
    }

    @Test
    void vampirismHealsTheAttackerByAFifthOfTheDamage() {
        Zombie zombie = zombie(3, 3);
        player.setHealth(10);
        // Without the card a 5-point hit leaves the player at 10 health.
        damage(zombie, hit(), 5);
        assertEquals(10.0f, player.getHealth());
        pick("vampirism");
        // With the card the same hit heals a fifth of 5, taking the player from 10 to 11.
        damage(zombie, hit(), 5);
        assertEquals(11.0f, player.getHealth(), 1e-4);
    }
}
