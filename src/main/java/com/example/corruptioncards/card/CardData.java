/*
 * Describes one card as an immutable record of its string id, its CardType and two translation
 * keys, and lets it be sent between server and client through STREAM_CODEC. getDisplayItem turns
 * the id into the item stack used as the card's icon. The id string is therefore what ties a
 * registry entry, its network form and its icon together. An id with no matching case falls back
 * to paper.
 */
package com.example.corruptioncards.card;

import com.example.corruptioncards.block.ModBlocks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The id is also the lookup key in getDisplayItem, so it must match a case string exactly,
 * including letter case and underscores; titleKey and descriptionKey are stored as plain strings
 * and are not resolved here.
 */
public record CardData(String id, CardType type, String titleKey, String descriptionKey) {
    /**
     * Writes and reads the four fields in this order: id, type, titleKey, descriptionKey, with
     * each string as length-prefixed UTF-8. Both sides decode in the same order, so adding or
     * reordering a component means changing this list and the constructor arguments together.
     */
    public static final StreamCodec<ByteBuf, CardData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CardData::id,
            CardType.STREAM_CODEC, CardData::type,
            ByteBufCodecs.STRING_UTF8, CardData::titleKey,
            ByteBufCodecs.STRING_UTF8, CardData::descriptionKey,
            CardData::new
    );

    /**
     * Builds a new ItemStack on every call, so a caller can change the result without affecting
     * other cards. Only the id is consulted; type and the keys play no part.
     */
    public ItemStack getDisplayItem() {
        return switch (id) {
            case "lucky_find" -> new ItemStack(Items.DIAMOND_PICKAXE);
            case "second_chance" -> new ItemStack(Items.TOTEM_OF_UNDYING);
            case "golden_touch" -> new ItemStack(Items.GOLD_INGOT);
            case "monster_chaos" -> new ItemStack(Items.FERMENTED_SPIDER_EYE);
            case "chain_lightning" -> new ItemStack(Items.LIGHTNING_ROD);
            case "combo" -> new ItemStack(Items.IRON_SWORD);
            case "lucky_gamble" -> new ItemStack(Items.EMERALD_BLOCK);
            case "fallen_star" -> new ItemStack(Items.NETHER_STAR);
            case "lucky_king" -> new ItemStack(Items.GOLD_BLOCK);
            case "back_to_the_old_days" -> new ItemStack(Items.GOLDEN_SWORD);
            case "mystic_merchant" -> new ItemStack(Items.EMERALD);
            case "bone_master" -> new ItemStack(Items.BONE);
            case "mystical_pots" -> new ItemStack(Items.DECORATED_POT);
            case "chicken_chokey" -> new ItemStack(Items.COOKED_CHICKEN);
            case "super_jump" -> new ItemStack(Items.RABBIT_FOOT);
            case "bounty_of_the_hunt" -> new ItemStack(Items.BUNDLE);
            case "reinforced_plating" -> new ItemStack(Items.IRON_CHESTPLATE);
            case "clean_world" -> new ItemStack(Items.MUSIC_DISC_CAT);
            case "lapis_enchanting" -> new ItemStack(Items.LAPIS_LAZULI);
            case "vampirism" -> new ItemStack(Items.GLISTERING_MELON_SLICE);
            case "fortune_blessing" -> new ItemStack(Items.GOLDEN_APPLE);
            case "midas_touch" -> new ItemStack(Items.GOLDEN_HELMET);

            case "earthquake" -> new ItemStack(Items.DAMAGED_ANVIL);
            case "monster_horde" -> new ItemStack(Items.SKELETON_SKULL);
            case "the_hunt" -> new ItemStack(Items.COMPASS);
            case "greedy_earth" -> new ItemStack(Items.DIAMOND_ORE);
            case "vengeance" -> new ItemStack(Items.WITHER_SKELETON_SKULL);
            case "mutation" -> new ItemStack(Items.SPIDER_EYE);
            // The only icon that comes from this mod's own items rather than vanilla Items; it is
            // read through the holder's get() each time the method runs.
            case "explosive_barrels" -> new ItemStack(ModBlocks.EXPLOSIVE_BARREL_ITEM.get());
            case "infestation" -> new ItemStack(Items.COBWEB);
            case "world_bosses" -> new ItemStack(Items.WITHER_ROSE);
            case "flesh_eater" -> new ItemStack(Items.ROTTEN_FLESH);
            case "noise_attracts" -> new ItemStack(Items.NOTE_BLOCK);
            case "watchers" -> new ItemStack(Items.ENDER_EYE);
            case "unknown" -> new ItemStack(Items.MUSIC_DISC_11);
            case "broken_weapons" -> new ItemStack(Items.IRON_AXE);
            case "reality_crack" -> new ItemStack(Items.CRACKED_STONE_BRICKS);
            case "escalation" -> new ItemStack(Items.NETHERITE_HELMET);
            case "wind_mace_zombies" -> new ItemStack(Items.MACE);
            case "immortal_silverfish" -> new ItemStack(Items.SILVERFISH_SPAWN_EGG);
            case "netherite_baby" -> new ItemStack(Items.NETHERITE_CHESTPLATE);
            case "infallible_aim" -> new ItemStack(Items.SPECTRAL_ARROW);
            case "bedrock_skeleton" -> new ItemStack(Items.BOW);
            case "symphony_of_ruin" -> new ItemStack(Items.JUKEBOX);
            case "astral_annihilation" -> new ItemStack(Items.FIRE_CHARGE);
            case "nether_invasion" -> new ItemStack(Items.CRYING_OBSIDIAN);
            // Reached for any id not listed above, for example a misspelled "lucky-find", which
            // yields a plain paper icon instead of an error.
            default -> new ItemStack(Items.PAPER);
        };
    }

}
