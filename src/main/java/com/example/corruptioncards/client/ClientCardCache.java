/*
 * Holds the client's copy of the active lucky and permanent card ids. Both lists are empty until
 * update replaces them together with immutable copies.
 */
package com.example.corruptioncards.client;

import java.util.List;

public class ClientCardCache {
    private static List<String> luckyCards = List.of();
    private static List<String> permanentCards = List.of();

    public static void update(List<String> lucky, List<String> permanent) {
        luckyCards = List.copyOf(lucky);
        permanentCards = List.copyOf(permanent);
    }

    /**
     * Answers from the last update only. This returns false until the first update arrives.
     */
    public static boolean hasLucky(String id) {
        return luckyCards.contains(id);
    }
}
