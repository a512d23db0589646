/*
 * Picks up to three cards to offer, all of one type chosen by a coin flip, drawn without repeats
 * from the cards the world does not already have active. A lucky card counts as active only if it
 * was taken on the current day, so yesterday's lucky cards can be offered again.
 */
package com.example.corruptioncards.card;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class CardManager {

    public static List<CardData> getRandomCardsForSelection(ServerLevel level) {
        WorldCardData data = WorldCardData.get(level);
        long currentDay = level.getDayTime() / 24000L;
        CardType type = level.random.nextBoolean() ? CardType.LUCKY : CardType.PERMANENT;

        List<CardData> pool = getAvailableCards(data, type, currentDay);
        // Offers never mix types: when this type runs short the other one is offered instead
        List<CardData> other = getAvailableCards(data, type == CardType.LUCKY ? CardType.PERMANENT : CardType.LUCKY, currentDay);
        // Swaps only when the first pool holds fewer than three cards and the other holds more, so
        // with 2 lucky and 1 permanent left, the lucky pool stays.
        if (pool.size() < 3 && other.size() > pool.size()) {
            pool = other;
        }

        List<CardData> cards = new ArrayList<>();
        while (cards.size() < 3 && !pool.isEmpty()) {
            // Removing the drawn card keeps picks distinct; the result is shorter than three, or
            // empty, when the pool runs out.
            cards.add(pool.remove(level.random.nextInt(pool.size())));
        }
        return cards;
    }

    private static List<CardData> getAvailableCards(WorldCardData data, CardType type, long currentDay) {
        List<CardData> available = new ArrayList<>();
        for (CardData card : CardRegistry.getAllCards()) {
            if (card.type() != type) continue;
            boolean active = type == CardType.PERMANENT ? data.getActivePermanentCards().contains(card.id())
                    : data.getLastCardDay() == currentDay && data.getActiveLuckyCards().contains(card.id());
            if (!active) available.add(card);
        }
        return available;
    }
}
