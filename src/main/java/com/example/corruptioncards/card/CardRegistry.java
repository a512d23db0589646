/*
 * Holds the fixed catalogue of cards in a static list that is filled once during class
 * initialisation: 22 lucky cards followed by 24 permanent ones. Each entry pairs an id with its
 * CardType. Both translation keys are built from the id in the form
 * card.corruptioncards.<id>.title and card.corruptioncards.<id>.desc. getAllCards hands out that
 * list in insertion order to any code that needs the catalogue.
 */
package com.example.corruptioncards.card;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members. The static block runs during class initialisation, so the list is
 * complete before getAllCards can return it for the first time.
 */
public class CardRegistry {
    /**
     * ArrayList keeps insertion order, so lucky cards always come before permanent ones when
     * iterated. Nothing here rejects two entries with the same id; a duplicate would simply appear
     * twice.
     */
    private static final List<CardData> CARDS = new ArrayList<>();

    static {
        // --- LUCKY CARDS ---
        CARDS.add(new CardData("lucky_find",           CardType.LUCKY, "card.corruptioncards.lucky_find.title",            "card.corruptioncards.lucky_find.desc"));
        // Each id here must match a case string in CardData.getDisplayItem exactly, or the card
        // shows the paper icon. Renaming an id therefore means editing all three strings in its
        // row as well as its case there.
        CARDS.add(new CardData("second_chance",         CardType.LUCKY, "card.corruptioncards.second_chance.title",         "card.corruptioncards.second_chance.desc"));
        CARDS.add(new CardData("golden_touch",          CardType.LUCKY, "card.corruptioncards.golden_touch.title",          "card.corruptioncards.golden_touch.desc"));
        CARDS.add(new CardData("monster_chaos",         CardType.LUCKY, "card.corruptioncards.monster_chaos.title",         "card.corruptioncards.monster_chaos.desc"));
        CARDS.add(new CardData("chain_lightning",       CardType.LUCKY, "card.corruptioncards.chain_lightning.title",       "card.corruptioncards.chain_lightning.desc"));
        CARDS.add(new CardData("combo",                 CardType.LUCKY, "card.corruptioncards.combo.title",                 "card.corruptioncards.combo.desc"));
        CARDS.add(new CardData("lucky_gamble",          CardType.LUCKY, "card.corruptioncards.lucky_gamble.title",          "card.corruptioncards.lucky_gamble.desc"));
        CARDS.add(new CardData("fallen_star",           CardType.LUCKY, "card.corruptioncards.fallen_star.title",           "card.corruptioncards.fallen_star.desc"));
        CARDS.add(new CardData("lucky_king",            CardType.LUCKY, "card.corruptioncards.lucky_king.title",            "card.corruptioncards.lucky_king.desc"));
        CARDS.add(new CardData("back_to_the_old_days",  CardType.LUCKY, "card.corruptioncards.back_to_the_old_days.title",  "card.corruptioncards.back_to_the_old_days.desc"));
        CARDS.add(new CardData("mystic_merchant",       CardType.LUCKY, "card.corruptioncards.mystic_merchant.title",       "card.corruptioncards.mystic_merchant.desc"));
        CARDS.add(new CardData("bone_master",           CardType.LUCKY, "card.corruptioncards.bone_master.title",           "card.corruptioncards.bone_master.desc"));
        CARDS.add(new CardData("mystical_pots",         CardType.LUCKY, "card.corruptioncards.mystical_pots.title",         "card.corruptioncards.mystical_pots.desc"));
        CARDS.add(new CardData("chicken_chokey",        CardType.LUCKY, "card.corruptioncards.chicken_chokey.title",        "card.corruptioncards.chicken_chokey.desc"));
        CARDS.add(new CardData("super_jump",            CardType.LUCKY, "card.corruptioncards.super_jump.title",            "card.corruptioncards.super_jump.desc"));
        CARDS.add(new CardData("bounty_of_the_hunt",    CardType.LUCKY, "card.corruptioncards.bounty_of_the_hunt.title",    "card.corruptioncards.bounty_of_the_hunt.desc"));
        CARDS.add(new CardData("reinforced_plating",    CardType.LUCKY, "card.corruptioncards.reinforced_plating.title",    "card.corruptioncards.reinforced_plating.desc"));
        CARDS.add(new CardData("clean_world",           CardType.LUCKY, "card.corruptioncards.clean_world.title",           "card.corruptioncards.clean_world.desc"));
        CARDS.add(new CardData("lapis_enchanting",      CardType.LUCKY, "card.corruptioncards.lapis_enchanting.title",      "card.corruptioncards.lapis_enchanting.desc"));
        CARDS.add(new CardData("vampirism",             CardType.LUCKY, "card.corruptioncards.vampirism.title",             "card.corruptioncards.vampirism.desc"));
        CARDS.add(new CardData("fortune_blessing",      CardType.LUCKY, "card.corruptioncards.fortune_blessing.title",      "card.corruptioncards.fortune_blessing.desc"));
        // Last lucky entry. Lucky cards occupy indices 0 to 21, so the first permanent card sits
        // at index 22.
        CARDS.add(new CardData("midas_touch",           CardType.LUCKY, "card.corruptioncards.midas_touch.title",           "card.corruptioncards.midas_touch.desc"));

        // --- PERMANENT CARDS ---
        CARDS.add(new CardData("earthquake",            CardType.PERMANENT, "card.corruptioncards.earthquake.title",            "card.corruptioncards.earthquake.desc"));
        // Every row from here on uses CardType.PERMANENT. The group comments are only labels; the
        // type field is what actually tells the two groups apart.
        CARDS.add(new CardData("monster_horde",         CardType.PERMANENT, "card.corruptioncards.monster_horde.title",         "card.corruptioncards.monster_horde.desc"));
        CARDS.add(new CardData("the_hunt",              CardType.PERMANENT, "card.corruptioncards.the_hunt.title",              "card.corruptioncards.the_hunt.desc"));
        CARDS.add(new CardData("greedy_earth",          CardType.PERMANENT, "card.corruptioncards.greedy_earth.title",          "card.corruptioncards.greedy_earth.desc"));
        CARDS.add(new CardData("vengeance",             CardType.PERMANENT, "card.corruptioncards.vengeance.title",             "card.corruptioncards.vengeance.desc"));
        CARDS.add(new CardData("mutation",              CardType.PERMANENT, "card.corruptioncards.mutation.title",              "card.corruptioncards.mutation.desc"));
        // Its icon in getDisplayItem comes from ModBlocks rather than from vanilla items, which
        // makes it the one entry in the list like that.
        CARDS.add(new CardData("explosive_barrels",     CardType.PERMANENT, "card.corruptioncards.explosive_barrels.title",     "card.corruptioncards.explosive_barrels.desc"));
        CARDS.add(new CardData("infestation",           CardType.PERMANENT, "card.corruptioncards.infestation.title",           "card.corruptioncards.infestation.desc"));
        CARDS.add(new CardData("world_bosses",          CardType.PERMANENT, "card.corruptioncards.world_bosses.title",          "card.corruptioncards.world_bosses.desc"));
        CARDS.add(new CardData("flesh_eater",           CardType.PERMANENT, "card.corruptioncards.flesh_eater.title",           "card.corruptioncards.flesh_eater.desc"));
        CARDS.add(new CardData("noise_attracts",        CardType.PERMANENT, "card.corruptioncards.noise_attracts.title",        "card.corruptioncards.noise_attracts.desc"));
        CARDS.add(new CardData("watchers",              CardType.PERMANENT, "card.corruptioncards.watchers.title",              "card.corruptioncards.watchers.desc"));
        // "unknown" is an ordinary card id, not a placeholder. It has its own icon case, separate
        // from the paper fallback used for ids that are not listed.
        CARDS.add(new CardData("unknown",               CardType.PERMANENT, "card.corruptioncards.unknown.title",               "card.corruptioncards.unknown.desc"));
        CARDS.add(new CardData("broken_weapons",        CardType.PERMANENT, "card.corruptioncards.broken_weapons.title",        "card.corruptioncards.broken_weapons.desc"));
        CARDS.add(new CardData("reality_crack",         CardType.PERMANENT, "card.corruptioncards.reality_crack.title",         "card.corruptioncards.reality_crack.desc"));
        CARDS.add(new CardData("escalation",            CardType.PERMANENT, "card.corruptioncards.escalation.title",            "card.corruptioncards.escalation.desc"));
        CARDS.add(new CardData("wind_mace_zombies",     CardType.PERMANENT, "card.corruptioncards.wind_mace_zombies.title",     "card.corruptioncards.wind_mace_zombies.desc"));
        CARDS.add(new CardData("immortal_silverfish",   CardType.PERMANENT, "card.corruptioncards.immortal_silverfish.title",   "card.corruptioncards.immortal_silverfish.desc"));
        CARDS.add(new CardData("netherite_baby",        CardType.PERMANENT, "card.corruptioncards.netherite_baby.title",        "card.corruptioncards.netherite_baby.desc"));
        CARDS.add(new CardData("infallible_aim",        CardType.PERMANENT, "card.corruptioncards.infallible_aim.title",        "card.corruptioncards.infallible_aim.desc"));
        CARDS.add(new CardData("bedrock_skeleton",      CardType.PERMANENT, "card.corruptioncards.bedrock_skeleton.title",      "card.corruptioncards.bedrock_skeleton.desc"));
        CARDS.add(new CardData("symphony_of_ruin",      CardType.PERMANENT, "card.corruptioncards.symphony_of_ruin.title",      "card.corruptioncards.symphony_of_ruin.desc"));
        CARDS.add(new CardData("astral_annihilation",   CardType.PERMANENT, "card.corruptioncards.astral_annihilation.title",   "card.corruptioncards.astral_annihilation.desc"));
        // Last entry, at index 45, which brings the total to 46 cards.
        CARDS.add(new CardData("nether_invasion",       CardType.PERMANENT, "card.corruptioncards.nether_invasion.title",       "card.corruptioncards.nether_invasion.desc"));
    }

    /**
     * Returns the same list instance that the static block filled, not a copy, so any change a
     * caller makes to it is seen by every later caller.
     */
    public static List<CardData> getAllCards() { return CARDS; }
}
