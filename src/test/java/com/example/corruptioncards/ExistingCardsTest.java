/*
 * Exercises six card effects against a running game: each test first checks that the behaviour is
 * absent, then calls pick with the card's id and checks that it appears. Tests drive the game by
 * posting NeoForge events straight onto the event bus and by advancing ticks, then inspect
 * entities, blocks and the card data returned by data(). The private helpers at the end wrap the
 * repeated event posts and entity searches, turning event results into plain values such as a
 * break speed, tooltip lines or whether a drop list grew.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class ExistingCardsTest extends GameTest {
    @Test
    void luckyKingSpawnsOneFallproofTreasureRabbitThatDropsLoot() {
        // A cooldown of 2 with 3 ticks run means any countdown has already expired, so the empty
        // search below shows that the rabbit depends on the card rather than on the timer.
        data().setLuckyKingCooldown(2);
        tick(3);
        assertTrue(near(Rabbit.class, player, 40).isEmpty());
        pick("lucky_king");
        tick(10);
        List<Rabbit> rabbits = near(Rabbit.class, player, 40);
        assertEquals(1, rabbits.size());
        assertTrue(heard(player, "Treasure Rabbit has appeared"));
        Rabbit rabbit = rabbits.getFirst();
        // Fall damage is refused outright (hurt returns false), and health stays at 3, so the
        // rabbit spawns with 3 health and the 10-point fall did nothing.
        assertFalse(rabbit.hurt(level.damageSources().fall(), 10));
        assertEquals(3f, rabbit.getHealth());
        // A 10-point player hit on a 3-health rabbit kills it; four item drops and an orb worth
        // 300 within one block are its loot.
        rabbit.hurt(level.damageSources().playerAttack(player), 10);
        assertEquals(4, near(ItemEntity.class, rabbit, 1).size());
        assertTrue(near(ExperienceOrb.class, rabbit, 1).stream().anyMatch(orb -> orb.getValue() == 300));
    }

    @Test
    void boneMasterTamesSkeletonsThatFightForTheirOwnerAndSpareEachOther() {
        // The tamings run in creative mode, and after two of them the single held bone is still
        // there.
        player.setGameMode(GameType.CREATIVE);
        hold(player, Items.BONE);
        Skeleton first = spawn(EntityType.SKELETON, 3, 64, 0);
        Skeleton second = spawn(EntityType.SKELETON, -3, 64, 0);
        // Without the card the bone interaction goes through uncancelled; after pick the same
        // interaction is cancelled by the card's handler.
        assertFalse(interact(first).isCanceled());
        pick("bone_master");
        assertTrue(interact(first).isCanceled());
        interact(second);
        // Taming stores the owner's UUID string in the skeleton's persistent data and gives it a
        // custom name ending in 's Skeleton.
        assertEquals(player.getUUID().toString(), first.getPersistentData().getString("BoneMasterOwner"));
        assertEquals("Player's Skeleton", second.getCustomName().getString());
        assertEquals(1, player.getMainHandItem().getCount());

        Zombie hit = spawn(EntityType.ZOMBIE, 5, 64, 5);
        // When the owner attacks a zombie, a tamed skeleton takes that zombie as its target, while
        // an attack on a tamed skeleton is itself cancelled.
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, hit));
        assertSame(hit, first.getTarget());
        assertTrue(NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, first)).isCanceled());
        // Survival mode lets the zombie's hit actually reach the player, and that hit makes the
        // other tamed skeleton target the attacker.
        player.setGameMode(GameType.SURVIVAL);
        Zombie attacker = spawn(EntityType.ZOMBIE, -5, 64, 5);
        player.hurt(level.damageSources().mobAttack(attacker), 1);
        assertSame(attacker, second.getTarget());
        // Damage from one tamed skeleton to another is refused, so the victim keeps its full 20
        // health.
        assertFalse(first.hurt(level.damageSources().mobAttack(second), 5));
        assertEquals(20f, first.getHealth());
    }

    @Test
    void fortuneBlessingGivesLuckCheaperTradesMoreXpDuplicatesAndOneBonusPerPosition() {
        // Seeding the level's random source makes the rolls drawn from it repeat on every run.
        level.random.setSeed(1);
        tick(1);
        assertFalse(player.hasEffect(MobEffects.LUCK));
        pick("fortune_blessing");
        // The 250 ticks give the card's periodic Luck effect time to be applied.
        tick(250);
        assertTrue(player.hasEffect(MobEffects.LUCK));

        Villager villager = spawn(EntityType.VILLAGER, 2, 64, 0);
        // The offer starts at 10 emeralds; after two interactions it must read 7, so the second
        // interaction does not lower it further.
        MerchantOffer offer = new MerchantOffer(new ItemCost(Items.EMERALD, 10), new ItemStack(Items.DIAMOND), 12, 1, 0.05f);
        villager.getOffers().add(offer);
        interact(villager);
        interact(villager);
        assertEquals(7, offer.getCostA().getCount());

        // A base drop of 5 must come back between 8 and 11 once the card has added its bonus.
        int xp = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(villager, player, 5)).getDroppedExperience();
        assertTrue(xp >= 8 && xp <= 11, "xp " + xp);
        BlockPos ore = new BlockPos(4, 63, 4);
        // Breaking diamond ore spawns a bonus orb worth 3 to 6 inside the ore's own block.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, ore, Blocks.DIAMOND_ORE.defaultBlockState(), player));
        int bonus = near(ExperienceOrb.class, ore).getFirst().getValue();
        assertTrue(bonus >= 3 && bonus <= 6);
        // Ore, crop and leaf drops can duplicate within the 100 tries that duplicates makes, but
        // stone never does.
        for (Block block : List.of(Blocks.DIAMOND_ORE, Blocks.WHEAT, Blocks.OAK_LEAVES)) assertTrue(duplicates(block));
        assertFalse(duplicates(Blocks.STONE));

        // The loop posts catch events up to 100 times until a bonus item appears beside the hook
        // at x 8.5; that item must be moving toward lower x.
        FishingHook hook = new FishingHook(player, level, 0, 0);
        hook.setPos(8.5, 62, 0.5);
        for (int i = 0; i < 100 && near(ItemEntity.class, hook, 0.5).isEmpty(); i++) {
            NeoForge.EVENT_BUS.post(new ItemFishedEvent(List.of(new ItemStack(Items.DIAMOND)), 1, hook));
        }
        assertTrue(near(ItemEntity.class, hook, 0.5).getFirst().getDeltaMovement().x < 0);

        // A chest outside any structure yields no reward and is not marked claimed.
        BlockPos loose = new BlockPos(10, 64, 10);
        level.setBlock(loose, Blocks.CHEST.defaultBlockState(), 3);
        rightClickBlock(loose);
        assertFalse(data().hasClaimedFortuneReward(loose));
        // Adding the position to the structure manager's positions makes the chest count as inside
        // a structure, yet with no loot table it is still not claimed.
        level.structureManager().positions.add(loose);
        rightClickBlock(loose);
        assertFalse(data().hasClaimedFortuneReward(loose));
        BlockPos paid = null;
        // Each loot-table chest inside a structure is marked claimed on its first open, but only
        // some pay out, so chests are tried along x up to 199 until one drops an item above it.
        for (int x = 20; x < 200 && paid == null; x++) {
            BlockPos chest = new BlockPos(x, 64, 20);
            level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
            level.structureManager().positions.add(chest);
            ((ChestBlockEntity) level.getBlockEntity(chest)).setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/simple_dungeon")));
            rightClickBlock(chest);
            assertTrue(data().hasClaimedFortuneReward(chest));
            if (!near(ItemEntity.class, chest.above()).isEmpty()) paid = chest;
        }
        assertNotNull(paid);
        // Opening the paying chest again adds no second item, so each position pays at most once.
        rightClickBlock(paid);
        assertEquals(1, near(ItemEntity.class, paid.above()).size());
        // A vault needs no structure entry or loot table: two clicks leave exactly one bonus item
        // above it.
        BlockPos vault = new BlockPos(30, 64, 30);
        level.setBlock(vault, Blocks.VAULT.defaultBlockState(), 3);
        rightClickBlock(vault);
        rightClickBlock(vault);
        assertEquals(1, near(ItemEntity.class, vault.above()).size());

        // All equipment slots are filled and 100 fall damage kills the player, yet no items land
        // within 2 blocks.
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, new ItemStack(Items.DIAMOND));
        player.hurt(level.damageSources().fall(), 100);
        assertTrue(near(ItemEntity.class, player, 2).isEmpty());
    }

    @Test
    void midasTouchSpeedsGoldToolsStrengthensGoldWeaponsCalmsPiglinsDoublesGoldAndLabelsGear() {
        hold(player, Items.GOLDEN_PICKAXE);
        tick(1);
        // The posted base speed is 4; with the card a golden tool reaches 10, the 2.5x given in
        // the tooltip.
        assertEquals(4f, breakSpeed(player));
        assertTrue(tooltip(Items.GOLDEN_SWORD).isEmpty());
        pick("midas_touch");
        assertEquals(10f, breakSpeed(player));
        // The client-side player gets the same boost as the server player.
        hold(Minecraft.getInstance().player, Items.GOLDEN_PICKAXE);
        assertEquals(10f, breakSpeed(Minecraft.getInstance().player));
        assertEquals(List.of("Midas Touch: +40% damage and 2.5x mining speed"), tooltip(Items.GOLDEN_SWORD));
        assertEquals(List.of("Midas Touch: 2.5x mining speed"), tooltip(Items.GOLDEN_HOE));
        assertEquals(List.of("Midas Touch: a full set keeps piglins calm and doubles barter loot"), tooltip(Items.GOLDEN_BOOTS));
        // Only gold gear gets a tooltip line, and a diamond gets none.
        assertTrue(tooltip(Items.DIAMOND).isEmpty());

        hold(player, Items.GOLDEN_SWORD);
        Zombie zombie = spawn(EntityType.ZOMBIE, 2, 64, 0);
        // A zombie starts with 20 health; 5 damage raised by 40% is 7, which leaves 13.
        zombie.hurt(level.damageSources().playerAttack(player), 5);
        assertEquals(13f, zombie.getHealth(), 0.001f);

        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.GOLDEN_CHESTPLATE));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.GOLDEN_LEGGINGS));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.GOLDEN_BOOTS));
        // With the full gold set worn, a piglin made angry at the player loses that anger memory
        // and refuses the player as its target.
        Piglin piglin = spawn(EntityType.PIGLIN, 3, 64, 0);
        piglin.getBrain().setMemory(MemoryModuleType.ANGRY_AT, player.getUUID());
        piglin.setTarget(player);
        assertNull(piglin.getTarget());
        assertTrue(piglin.getBrain().getMemory(MemoryModuleType.ANGRY_AT).isEmpty());
        // Loose pearls spawned near the piglin count as barter loot and double from 4 to 8, while
        // a stack thrown by the player stays at 4.
        ItemEntity pearls = new ItemEntity(level, 3, 64, 0, new ItemStack(Items.ENDER_PEARL, 4));
        level.addFreshEntity(pearls);
        assertEquals(8, pearls.getItem().getCount());
        ItemEntity thrown = new ItemEntity(level, 3, 64, 0, new ItemStack(Items.ENDER_PEARL, 4));
        thrown.setThrower(player);
        level.addFreshEntity(thrown);
        assertEquals(4, thrown.getItem().getCount());

        ZombifiedPiglin zombified = spawn(EntityType.ZOMBIFIED_PIGLIN, -10, 64, 0);
        // The nugget drops within one block of a zombified piglin killed by 20 damage must add up
        // to exactly 2.
        zombified.hurt(level.damageSources().playerAttack(player), 20);
        assertEquals(2, near(ItemEntity.class, zombified, 1).stream().filter(drop -> drop.getItem().is(Items.GOLD_NUGGET))
                .mapToInt(drop -> drop.getItem().getCount()).sum());
        // After one tick at day time 24000 the card no longer applies, so the gold sword tooltip
        // is gone again.
        level.setDayTime(24000);
        tick(1);
        assertTrue(tooltip(Items.GOLDEN_SWORD).isEmpty());
    }

    @Test
    void theHuntAlternatesWithCooldownAndSetsMonstersDiggingPillaringAndBreaching() {
        // The zombie stands east of a two-high stone wall at x 4, and the creeper stands west of
        // another at x -1.
        Zombie digger = spawn(EntityType.ZOMBIE, 5.5, 64, 0.5);
        Creeper creeper = spawn(EntityType.CREEPER, -2.5, 64, 0.5);
        BlockPos wall = new BlockPos(4, 64, 0);
        for (BlockPos pos : List.of(wall, wall.above(), new BlockPos(-1, 64, 0), new BlockPos(-1, 65, 0))) {
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        }
        tick(20);
        assertNull(digger.getTarget());
        pick("the_hunt");
        // Picking the card starts a cooldown of 23999 to 47999 ticks; setting it to 1 starts the
        // hunt within the next 3 ticks.
        assertTrue(data().getHuntCooldown() >= 23999 && data().getHuntCooldown() < 48000);
        data().setHuntCooldown(1);
        tick(3);
        assertTrue(heard(player, "marks your scent"));
        assertSame(player, digger.getTarget());
        // Once the hunt starts, the zombie targets the player, the lower wall block is removed
        // while the upper one stays, and the creeper is ignited.
        assertTrue(level.isEmptyBlock(wall));
        assertFalse(level.isEmptyBlock(wall.above()));
        assertTrue(creeper.isIgnited());

        // With the player lifted to y 70, the zombie ends up standing in gravel and moving upward
        // at 0.45.
        player.setPos(0.5, 70, 0.5);
        tick(10);
        assertTrue(level.getBlockState(digger.blockPosition()).is(Blocks.GRAVEL));
        assertEquals(0.45, digger.getDeltaMovement().y);

        // A duration of 1 ends the hunt on the next tick and starts a new cooldown of 24000 to
        // 47999 ticks.
        data().setHuntDuration(1);
        tick(1);
        assertTrue(heard(player, "lost your scent"));
        assertTrue(data().getHuntCooldown() >= 24000 && data().getHuntCooldown() < 48000);
    }

    @Test
    void mutationTurnsNewMonstersIntoItsSixKindsAtItsRateAndToxicOnesPoison() {
        // With seed 3, none of 100 zombies spawned before the card are mutated.
        level.random.setSeed(3);
        for (int i = 0; i < 100; i++) assertFalse(spawn(EntityType.ZOMBIE, 4, 64, 0).getPersistentData().getBoolean("IsMutated"));
        pick("mutation");
        Map<String, Zombie> kinds = new HashMap<>();
        int mutated = 0;
        for (int i = 0; i < 1000; i++) {
            Zombie zombie = spawn(EntityType.ZOMBIE, 4, 64, 0);
            String kind = zombie.getPersistentData().getString("MutationType");
            if (!kind.isEmpty()) {
                mutated++;
                kinds.putIfAbsent(kind, zombie);
            }
        }
        // After the card, 1000 spawns must show all six kinds, with about 5% mutated (50 plus or
        // minus 20).
        assertEquals(Set.of("giant", "tiny", "swift", "stalker", "toxic", "regenerator"), kinds.keySet());
        assertEquals(50, mutated, 20);
        // A giant has 50 max health, and a stalker's name is hidden.
        assertEquals(50f, kinds.get("giant").getMaxHealth());
        assertFalse(kinds.get("stalker").isCustomNameVisible());
        // Only the toxic kind's hit poisons the player; a giant's hit does not.
        player.hurt(level.damageSources().mobAttack(kinds.get("giant")), 1);
        assertFalse(player.hasEffect(MobEffects.POISON));
        player.hurt(level.damageSources().mobAttack(kinds.get("toxic")), 1);
        assertTrue(player.hasEffect(MobEffects.POISON));
    }

    /**
     * Finds entities of the type within range blocks of the given entity's bounding box.
     */
    private <T extends Entity> List<T> near(Class<T> type, Entity at, double range) {
        return level.getEntitiesOfClass(type, at.getBoundingBox().inflate(range));
    }

    /**
     * Finds entities of the type inside the single block at pos.
     */
    private <T extends Entity> List<T> near(Class<T> type, BlockPos pos) {
        return level.getEntitiesOfClass(type, new AABB(pos));
    }

    private void hold(LivingEntity entity, Item item) {
        entity.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
    }

    /**
     * Returns the posted event so callers can read whether a handler cancelled it.
     */
    private PlayerInteractEvent.EntityInteract interact(Entity target) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
    }

    /**
     * Each of 100 tries posts a drop list holding one diamond, for the block broken by the player
     * at the player's own position, and returns true as soon as a handler leaves more than one
     * diamond in it.
     */
    private boolean duplicates(Block block) {
        for (int i = 0; i < 100; i++) {
            List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 0, 64, 0, new ItemStack(Items.DIAMOND))));
            NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, player.blockPosition(), block.defaultBlockState(), null, drops, player, ItemStack.EMPTY));
            if (drops.stream().filter(drop -> drop.getItem().is(Items.DIAMOND)).count() > 1) return true;
        }
        return false;
    }

    /**
     * Posts a break-speed event for stone with an original speed of 4 and returns the speed left
     * after the handlers have run.
     */
    private float breakSpeed(Player miner) {
        return NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(miner, Blocks.STONE.defaultBlockState(), 4f, miner.blockPosition())).getNewSpeed();
    }

    /**
     * Posts a tooltip event with an empty line list for a fresh stack, seen by the client player,
     * and returns only the lines that handlers added, as plain strings.
     */
    private List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(item), Minecraft.getInstance().player, lines, TooltipFlag.NORMAL, Item.TooltipContext.EMPTY));
        return lines.stream().map(Component::getString).toList();
    }
}
