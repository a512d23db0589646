/*
 * Applies the midas_touch lucky card's gold-themed bonuses; each handler first checks that the
 * card id is among WorldCardData's active lucky cards. Holding a golden tool or weapon speeds up
 * block breaking, and a golden sword or axe raises damage and doubles the gold dropped by
 * zombified piglins. A player in a full set of golden armour keeps piglins from targeting them,
 * calms piglins they hit, and doubles selected items that appear near a piglin. The static
 * predicates define what counts as golden gear and valuable loot, and pacifyPiglin is shared by
 * the three piglin handlers.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.client.ClientCardCache;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

// ==========================================
// Midas Touch
// ==========================================
public class MidasTouchEffect {
    /**
     * Looked up in the active lucky card set on the server and through ClientCardCache on the
     * client.
     */
    public static final String CARD_ID = "midas_touch";

    /**
     * Compares the item type in each of the four armour slots, so any non-gold piece or empty slot
     * fails; enchantments and durability are ignored.
     */
    public static boolean hasFullGoldenArmor(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD).getItem() == Items.GOLDEN_HELMET &&
                entity.getItemBySlot(EquipmentSlot.CHEST).getItem() == Items.GOLDEN_CHESTPLATE &&
                entity.getItemBySlot(EquipmentSlot.LEGS).getItem() == Items.GOLDEN_LEGGINGS &&
                entity.getItemBySlot(EquipmentSlot.FEET).getItem() == Items.GOLDEN_BOOTS;
    }

    /**
     * Axes count as weapons, so they get the damage boost and the gold-drop doubling as well as
     * the faster breaking.
     */
    public static boolean isGoldenWeapon(ItemStack stack) {
        return stack.is(Items.GOLDEN_SWORD) || stack.is(Items.GOLDEN_AXE);
    }

    public static boolean isGoldenTool(ItemStack stack) {
        return stack.is(Items.GOLDEN_PICKAXE) || stack.is(Items.GOLDEN_SHOVEL) || stack.is(Items.GOLDEN_HOE);
    }

    // Define what counts as a "Valuable" piece of piglin loot to double
    public static boolean isValuableBarterItem(ItemStack stack) {
        // Only these eight items are doubled in onEntitySpawn; any other item keeps its count.
        return stack.is(Items.ENDER_PEARL) ||
                stack.is(Items.CRYING_OBSIDIAN) ||
                stack.is(Items.OBSIDIAN) ||
                stack.is(Items.ENCHANTED_BOOK) ||
                stack.is(Items.IRON_NUGGET) ||
                stack.is(Items.QUARTZ) ||
                stack.is(Items.MAGMA_CREAM) ||
                stack.is(Items.GLOWSTONE_DUST);
    }

    // Helper method to force a Piglin to stand down
    private static void pacifyPiglin(Piglin piglin) {
        piglin.setTarget(null); // Stop looking at the player
        piglin.setAggressive(false); // Turn off the aggressive jaw animation/behavior

        // Tell the Piglin's brain to erase its short-term anger memories
        piglin.getBrain().eraseMemory(MemoryModuleType.ANGRY_AT);
        piglin.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Acts on both sides, since the client decides when breaking finishes; the client reads
        // the card from its cache.
        if (event.getEntity().level() instanceof ServerLevel serverLevel
                ? WorldCardData.get(serverLevel).getActiveLuckyCards().contains(CARD_ID) : ClientCardCache.hasLucky(CARD_ID)) {
            ItemStack mainHand = event.getEntity().getMainHandItem();
            if (isGoldenTool(mainHand) || isGoldenWeapon(mainHand)) {
                // Multiplies whatever speed earlier handlers have already set, e.g. 12 becomes 30.
                event.setNewSpeed(event.getNewSpeed() * 2.5f);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // Any living attacker counts, mobs included, and its main hand is read at the moment of
        // the hit.
        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            if (attacker.level() instanceof ServerLevel serverLevel) {
                WorldCardData data = WorldCardData.get(serverLevel);
                if (data.getActiveLuckyCards().contains(CARD_ID)) {
                    ItemStack weapon = attacker.getMainHandItem();
                    if (isGoldenWeapon(weapon)) {
                        // A 1.4 multiplier turns 5 damage into 7.
                        event.setAmount(event.getAmount() * 1.4f);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        if (event.getEntity() instanceof Piglin piglin) {
            if (event.getNewAboutToBeSetTarget() instanceof Player player) {
                if (player.level() instanceof ServerLevel serverLevel) {
                    WorldCardData data = WorldCardData.get(serverLevel);
                    if (data.getActiveLuckyCards().contains(CARD_ID) && hasFullGoldenArmor(player)) {
                        // Cancelling keeps the player from becoming the new target at all.
                        event.setCanceled(true);
                        pacifyPiglin(piglin); // Clear any existing anger
                    }
                }
            }
        }
    }

    /**
     * Listens to the same LivingIncomingDamageEvent as onLivingDamage but does not cancel it, so
     * the piglin still takes the hit and only its anger is cleared.
     */
    @SubscribeEvent
    public static void onPiglinHurt(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof Piglin piglin) {
            if (event.getSource().getEntity() instanceof Player player) {
                if (player.level() instanceof ServerLevel serverLevel) {
                    WorldCardData data = WorldCardData.get(serverLevel);
                    if (data.getActiveLuckyCards().contains(CARD_ID) && hasFullGoldenArmor(player)) {
                        // A Piglin hit by a gold-armored player stays calm
                        pacifyPiglin(piglin);
                    }
                }
            }
        }
    }

    // Doubles valuable barter items dropped next to a Piglin while a gold-armored player is near
    @SubscribeEvent
    public static void onEntitySpawn(EntityJoinLevelEvent event) {
        // Skip entities that are only being loaded with their chunk
        if (!event.loadedFromDisk() && event.getLevel() instanceof ServerLevel serverLevel) {
            // Checks every freshly spawned item within range except those a player threw, so
            // items a player drops near a piglin are not doubled.
            if (event.getEntity() instanceof ItemEntity itemEntity && !(itemEntity.getOwner() instanceof Player)) {
                // Reached for any fresh item entity that is not player-owned, whatever its source,
                // so items other than barter output also qualify.
                WorldCardData data = WorldCardData.get(serverLevel);
                if (data.getActiveLuckyCards().contains(CARD_ID)) {
                    // Only the first piglin found within 4 blocks of the item's box is pacified,
                    // even when several are nearby.
                    Piglin nearbyPiglin = serverLevel.getEntitiesOfClass(Piglin.class, itemEntity.getBoundingBox().inflate(4.0))
                            .stream().findFirst().orElse(null);

                    if (nearbyPiglin != null) {
                        // The player search uses a wider 6-block box and takes the first player
                        // wearing a full golden set.
                        Player nearbyPlayer = serverLevel.getEntitiesOfClass(Player.class, itemEntity.getBoundingBox().inflate(6.0))
                                .stream().filter(MidasTouchEffect::hasFullGoldenArmor).findFirst().orElse(null);

                        if (nearbyPlayer != null) {
                            // The piglin is pacified whether or not the item turns out to be
                            // valuable.
                            pacifyPiglin(nearbyPiglin);

                            // Double the amount of the barter item currently sitting on the ground
                            ItemStack stack = itemEntity.getItem();
                            if (isValuableBarterItem(stack)) {
                                // Doubles the count in place on the entity's own stack, e.g. 4
                                // ender pearls become 8.
                                stack.setCount(stack.getCount() * 2);
                            }
                        }
                    }
                }
            }
        }
    }

    // Doubles gold drops of zombified piglins killed with a golden weapon
    @SubscribeEvent
    public static void onZombifiedPiglinDrops(LivingDropsEvent event) {
        // Requires a player killer, the active card and a golden sword or axe in the killer's main
        // hand when the drops are collected.
        if (event.getEntity() instanceof ZombifiedPiglin) {
            if (event.getSource().getEntity() instanceof Player player) {
                if (player.level() instanceof ServerLevel serverLevel) {
                    WorldCardData data = WorldCardData.get(serverLevel);
                    if (data.getActiveLuckyCards().contains(CARD_ID)) {
                        ItemStack weapon = player.getMainHandItem();
                        if (isGoldenWeapon(weapon)) {
                            for (ItemEntity itemEntity : event.getDrops()) {
                                ItemStack stack = itemEntity.getItem();
                                if (stack.is(Items.GOLD_NUGGET) || stack.is(Items.GOLD_INGOT)) {
                                    // Each gold nugget or ingot stack doubles, e.g. 3 nuggets
                                    // become 6; other drops keep their counts.
                                    stack.setCount(stack.getCount() * 2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
