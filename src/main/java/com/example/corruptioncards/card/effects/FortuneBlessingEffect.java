/*
 * Grants player bonuses while the "fortune_blessing" id is in the world's active lucky card set,
 * which each handler reads from WorldCardData on the server level before doing anything else.
 * Every static handler answers one NeoForge event and returns early off the server or when the
 * card is inactive. The handlers then refresh Luck, cut villager prices, add experience, duplicate
 * or add drops, or spawn one-off item rewards. The handlers share state only through
 * WorldCardData. Besides the card set, it keeps the block positions that have claimed a fortune
 * reward, which the two right-click handlers check and then mark so a position pays out at most
 * once.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrushableBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.VaultBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless holder of static event handlers with no fields of its own, so anything that must last
 * across events or saves lives in WorldCardData.
 */
public class FortuneBlessingEffect {

    /**
     * The key each handler looks for in the active lucky card set.
     */
    public static final String CARD_ID = "fortune_blessing";

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side ticks stop here, so WorldCardData is only ever fetched from a ServerLevel.
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        // The effect is refreshed once it is missing or has under 100 ticks left, so 200-tick
        // grants never lapse while the card stays active. At 99 ticks left, a fresh 200-tick
        // instance replaces it. getEffect is only reached when hasEffect is true, because the ||
        // stops at a true first operand.
        if (!event.getEntity().hasEffect(MobEffects.LUCK) ||
                Objects.requireNonNull(event.getEntity().getEffect(MobEffects.LUCK)).getDuration() < 100) {

            // Amplifier 0 is Luck I. The flags mark it ambient with no particles but keep the HUD
            // icon.
            event.getEntity().addEffect(new MobEffectInstance(
                    MobEffects.LUCK,
                    200,
                    0,
                    true,
                    false,
                    true
            ));
        }
    }

    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        // EntityInteract fires once per hand, so the off-hand call is skipped to avoid a second
        // pass over the offers.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        if (event.getTarget() instanceof Villager villager) {
            for (MerchantOffer offer : villager.getOffers()) {
                int baseCount = offer.getBaseCostA().getCount();
                // Offers whose first cost is a single item are left untouched, because a one-item
                // price has no room for a discount.
                if (baseCount > 1) {
                    // The target is a negative price diff of a third of the base count, rounded
                    // down but at least 1. A base of 10 gives -3, and a base of 2 gives 2/3 = 0,
                    // raised to 1, so -1.
                    int targetDiscount = -Math.max(1, baseCount / 3);
                    // The diff only ever moves down, so an existing deeper discount is kept.
                    // diffNeeded sets the diff exactly to the target rather than adding to it, so
                    // repeated clicks don't stack. With a current diff of 2 and a target of -3, -5
                    // is added, giving -3.
                    if (offer.getSpecialPriceDiff() > targetDiscount) {
                        int diffNeeded = targetDiscount - offer.getSpecialPriceDiff();
                        offer.addToSpecialPriceDiff(diffNeeded);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        // nextInt(4) yields 0 to 3, so each death adds 3 to 6 experience on top of whatever the
        // event already carried.
        event.setDroppedExperience(event.getDroppedExperience() + serverLevel.random.nextInt(4) + 3);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        BlockState state = event.getState();
        // Ore breaks also give 3 to 6 bonus experience, awarded at the block centre apart from any
        // experience the block itself drops.
        if (state.is(Tags.Blocks.ORES)) {
            int bonusXp = serverLevel.random.nextInt(4) + 3;
            ExperienceOrb.award(serverLevel, event.getPos().getCenter(), bonusXp);
        }
    }

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        BlockState state = event.getState();
        Block block = state.getBlock();

        // Each existing drop entity gets its own 10% roll to be duplicated. The copy is a new
        // entity at the same spot holding a copied stack, so the original and the copy never share
        // one ItemStack.
        if (state.is(Tags.Blocks.ORES)) {
            List<ItemEntity> extraDrops = new ArrayList<>();
            for (ItemEntity itemEntity : event.getDrops()) {
                if (serverLevel.random.nextFloat() < 0.10f) {
                    extraDrops.add(new ItemEntity(serverLevel, itemEntity.getX(), itemEntity.getY(), itemEntity.getZ(), itemEntity.getItem().copy()));
                }
            }
            // Extras are gathered in a separate list and appended after the loop, so the drop list
            // is never changed while it is being iterated.
            event.getDrops().addAll(extraDrops);

        } else if (state.is(BlockTags.CROPS) || block instanceof NetherWartBlock || block instanceof SweetBerryBushBlock || block instanceof CocoaBlock) {
            List<ItemEntity> extraDrops = new ArrayList<>();
            for (ItemEntity itemEntity : event.getDrops()) {
                if (serverLevel.random.nextFloat() < 0.10f) {
                    extraDrops.add(new ItemEntity(serverLevel, itemEntity.getX(), itemEntity.getY(), itemEntity.getZ(), itemEntity.getItem().copy()));
                }
            }
            event.getDrops().addAll(extraDrops);

            // Bone meal is only possible for blocks in the crops tag, not the class-matched ones.
            // It is a separate 30% roll from the duplication, dropped at the block centre.
            if (state.is(BlockTags.CROPS) && serverLevel.random.nextFloat() < 0.30f) {
                event.getDrops().add(new ItemEntity(serverLevel, event.getPos().getX() + 0.5, event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5, new ItemStack(Items.BONE_MEAL, 1)));
            }

        } else if (state.is(BlockTags.LEAVES)) {
            // Leaves use a higher 20% duplication chance per drop, with the same copy-then-append
            // steps.
            List<ItemEntity> extraDrops = new ArrayList<>();
            for (ItemEntity itemEntity : event.getDrops()) {
                if (serverLevel.random.nextFloat() < 0.20f) {
                    extraDrops.add(new ItemEntity(serverLevel, itemEntity.getX(), itemEntity.getY(), itemEntity.getZ(), itemEntity.getItem().copy()));
                }
            }
            event.getDrops().addAll(extraDrops);
        }
    }

    @SubscribeEvent
    public static void onMobDrops(LivingDropsEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        // The pattern switch takes the first case that matches, in order, and at most one type
        // bonus is rolled per death. Types with no case fall through to the empty default, but the
        // equipment roll below still runs for them.
        switch (event.getEntity()) {
            case WitherSkeleton ignored -> {
                if (serverLevel.random.nextFloat() < 0.10f) {
                    event.getDrops().add(new ItemEntity(serverLevel, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), new ItemStack(Items.WITHER_SKELETON_SKULL)));
                }
            }
            // Husk and Drowned are Zombie subclasses. The guard sends them to the default case, so
            // they get no zombie bonus.
            case Zombie ignored when !(event.getEntity() instanceof Husk) && !(event.getEntity() instanceof Drowned) -> {
                if (serverLevel.random.nextFloat() < 0.20f) {
                    // When the 20% roll succeeds, nextInt(3) picks iron ingot, carrot or potato
                    // with equal chance, so each has roughly a 6.7% chance per eligible zombie
                    // death.
                    ItemStack bonusDrop = switch (serverLevel.random.nextInt(3)) {
                        case 0 -> new ItemStack(Items.IRON_INGOT);
                        case 1 -> new ItemStack(Items.CARROT);
                        default -> new ItemStack(Items.POTATO);
                    };
                    event.getDrops().add(new ItemEntity(serverLevel, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), bonusDrop));
                }
            }
            case Blaze ignored -> {
                if (serverLevel.random.nextFloat() < 0.25f) {
                    event.getDrops().add(new ItemEntity(serverLevel, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), new ItemStack(Items.BLAZE_ROD)));
                }
            }
            case EnderMan ignored -> {
                if (serverLevel.random.nextFloat() < 0.20f) {
                    event.getDrops().add(new ItemEntity(serverLevel, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), new ItemStack(Items.ENDER_PEARL)));
                }
            }
            case Phantom ignored -> {
                if (serverLevel.random.nextFloat() < 0.25f) {
                    event.getDrops().add(new ItemEntity(serverLevel, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), new ItemStack(Items.PHANTOM_MEMBRANE)));
                }
            }
            case Creeper ignored -> {
                if (serverLevel.random.nextFloat() < 0.20f) {
                    // A successful creeper roll drops a stack of two gunpowder.
                    event.getDrops().add(new ItemEntity(serverLevel, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), new ItemStack(Items.GUNPOWDER, 2)));
                }
            }
            default -> {
            }
        }

        // This runs for every mob, after the type-specific bonus, and can copy the hand items or
        // humanoid armour worn at death. Players are left out, or gear they keep would be copied.
        if (event.getEntity() instanceof Player) return;
        // Only hand and humanoid armour slots qualify. Each non-empty one rolls 35% on its own, so
        // a mob with a weapon and a helmet can add up to two extra items.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.HAND || slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                ItemStack equippedItem = event.getEntity().getItemBySlot(slot);
                if (!equippedItem.isEmpty() && serverLevel.random.nextFloat() < 0.35f) {
                    // The stack is copied, so the dropped item doesn't share the stack still held
                    // by the entity.
                    event.getDrops().add(new ItemEntity(serverLevel, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), equippedItem.copy()));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        // One roll in five gives a bonus, on top of the normal catch, which this handler leaves
        // untouched.
        if (serverLevel.random.nextFloat() < 0.20f) {
            ItemStack bonusReward;

            // Only 1% of bonuses are a heart of the sea, about 0.2% of all catches. The rest split
            // evenly across seven outcomes, with the default covering index 6.
            if (serverLevel.random.nextFloat() < 0.01f) {
                bonusReward = new ItemStack(Items.HEART_OF_THE_SEA);
            } else {
                bonusReward = switch (serverLevel.random.nextInt(7)) {
                    case 0 -> new ItemStack(Items.NAUTILUS_SHELL);
                    case 1 -> new ItemStack(Items.WET_SPONGE);
                    case 2 -> new ItemStack(Items.PRISMARINE_SHARD, 2);
                    case 3 -> new ItemStack(Items.PRISMARINE_CRYSTALS, 2);
                    case 4 -> new ItemStack(Items.GLOW_INK_SAC, 2);
                    case 5 -> new ItemStack(Items.DIAMOND);
                    default -> new ItemStack(Items.NAME_TAG);
                };
            }

            // The reward is spawned into the world directly, not added to the event's drop list,
            // and is thrown toward the player by the helper.
            serverLevel.addFreshEntity(createBonusItemEntity(event, serverLevel, bonusReward));
        }
    }

    /**
     * Builds the bonus item at the hook and gives it a velocity of a tenth of the hook-to-player
     * offset, plus upward lift.
     */
    private static @NotNull ItemEntity createBonusItemEntity(ItemFishedEvent event, ServerLevel serverLevel, ItemStack bonusReward) {
        FishingHook hook = event.getHookEntity();
        Player player = event.getEntity();

        ItemEntity itemEntity = new ItemEntity(serverLevel, hook.getX(), hook.getY(), hook.getZ(), bonusReward);
        double dx = player.getX() - hook.getX();
        double dy = player.getY() - hook.getY();
        double dz = player.getZ() - hook.getZ();
        // The straight-line distance from hook to player adds lift to the arc, so longer
        // casts get a higher throw.
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // If the player stands 16 blocks away on the same level, then dx = 16 and dy = 0. That
        // gives a horizontal speed of 1.6 and an upward speed of sqrt(16) × 0.08 = 0.32.
        itemEntity.setDeltaMovement(dx * 0.1, dy * 0.1 + Math.sqrt(distance) * 0.08, dz * 0.1);
        return itemEntity;
    }

    @SubscribeEvent
    public static void onContainerInteract(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock also fires per hand. The off-hand pass returns here, so a claim can't be
        // checked or made twice for one click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        BlockPos pos = event.getPos();

        // A position claimed earlier, by this handler or the brush handler, gives nothing more.
        // The two handlers share the same claim record.
        if (data.hasClaimedFortuneReward(pos)) return;
        BlockEntity blockEntity = serverLevel.getBlockEntity(pos);

        if (blockEntity instanceof ChestBlockEntity chest) {
            // Only unopened chests of a generated structure count (they still hold their loot
            // table), so chests placed by players are never marked or rewarded.
            boolean isUnlootedStructureChest = serverLevel.structureManager().hasAnyStructureAt(pos) && chest.getLootTable() != null;

            if (!isUnlootedStructureChest) {
                return;
            }

            // The position is marked before the roll, so a failed 20% roll still uses up that
            // chest for good.
            data.claimFortuneReward(pos);
            if (serverLevel.random.nextFloat() < 0.20f) {
                // Fourteen equally likely rewards, indices 0 to 12 plus the default for 13.
                ItemStack structBonus = switch (serverLevel.random.nextInt(14)) {
                    case 0 -> new ItemStack(Items.DIAMOND);
                    case 1 -> new ItemStack(Items.EMERALD);
                    case 2 -> new ItemStack(Items.GOLDEN_APPLE);
                    case 3 -> new ItemStack(Items.GOLD_INGOT, 2);
                    case 4 -> new ItemStack(Items.IRON_INGOT, 3);
                    case 5 -> new ItemStack(Items.LAPIS_LAZULI, 8);
                    case 6 -> new ItemStack(Items.STRING, 4);
                    case 7 -> new ItemStack(Items.GUNPOWDER, 3);
                    case 8 -> new ItemStack(Items.BONE_MEAL, 9);
                    case 9 -> new ItemStack(Items.MELON_SLICE, 9);
                    case 10 -> new ItemStack(Items.GLISTERING_MELON_SLICE, 2);
                    case 11 -> new ItemStack(Items.GOLDEN_CARROT);
                    case 12 -> new ItemStack(Items.SPECTRAL_ARROW, 4);
                    default -> new ItemStack(Items.EXPERIENCE_BOTTLE, 3);
                };
                // The reward pops out at the block above the chest rather than going into its
                // inventory.
                Block.popResource(serverLevel, pos.above(), structBonus);
            }

        } else if (blockEntity instanceof VaultBlockEntity) {

            // Any vault block entity is claimed on its first main-hand click and always rewards,
            // with no chance roll, unlike chests and brushable blocks.
            data.claimFortuneReward(pos);

            BlockState state = serverLevel.getBlockState(pos);
            // hasProperty is checked first, so a state without the OMINOUS property counts as a
            // normal vault instead of failing in getValue.
            boolean isOminous = state.hasProperty(VaultBlock.OMINOUS) && state.getValue(VaultBlock.OMINOUS);

            if (isOminous) {
                // Ominous vaults pick one of three rewards with equal chance, and normal vaults
                // below do the same from their own set.
                ItemStack ominousBonus = switch (serverLevel.random.nextInt(3)) {
                    case 0 -> new ItemStack(Items.NETHERITE_SCRAP);
                    case 1 -> new ItemStack(Items.ENCHANTED_GOLDEN_APPLE);
                    default -> new ItemStack(Items.OMINOUS_TRIAL_KEY);
                };

                Block.popResource(serverLevel, pos.above(), ominousBonus);
            } else {
                ItemStack vaultBonus = switch (serverLevel.random.nextInt(3)) {
                    case 0 -> new ItemStack(Items.DIAMOND, 2);
                    case 1 -> new ItemStack(Items.GOLDEN_APPLE);
                    default -> new ItemStack(Items.TRIAL_KEY);
                };

                Block.popResource(serverLevel, pos.above(), vaultBonus);
            }
        }
    }

    @SubscribeEvent
    public static void onArcheologyBrush(PlayerInteractEvent.RightClickBlock event) {
        // Main hand only, for the same per-hand reason as the container handler.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        WorldCardData data = WorldCardData.get(serverLevel);

        if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

        BlockPos pos = event.getPos();

        if (data.hasClaimedFortuneReward(pos)) return;

        BlockState state = serverLevel.getBlockState(pos);

        // Any main-hand right-click claims a brushable block, with no check on the held item. So
        // the first click of any kind uses up the position, whether the roll succeeds or not.
        if (state.getBlock() instanceof BrushableBlock) {
            data.claimFortuneReward(pos);

            if (serverLevel.random.nextFloat() < 0.20f) {
                // Seven equally likely rewards, with the default covering index 6. One is dropped
                // at the block above on a successful 20% roll.
                ItemStack archBonus = switch (serverLevel.random.nextInt(7)) {
                    case 0 -> new ItemStack(Items.DIAMOND, 2);
                    case 1 -> new ItemStack(Items.EMERALD, 2);
                    case 2 -> new ItemStack(Items.GOLD_NUGGET, 8);
                    case 3 -> new ItemStack(Items.IRON_NUGGET, 16);
                    case 4 -> new ItemStack(Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE);
                    case 5 -> new ItemStack(Items.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE);
                    default -> new ItemStack(Items.COAST_ARMOR_TRIM_SMITHING_TEMPLATE);
                };
                Block.popResource(serverLevel, pos.above(), archBonus);
            }
        }
    }
}
