/*
 * Broadcasts a chat line to every online player when someone logs in or out, reporting the same
 * server player count that the mob scaling multiplies by. Nothing is sent if the player has no
 * server.
 */
package com.example.corruptioncards.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MobScalingNotificationHandler {
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        MinecraftServer server = player.getServer();

        // Ensure the server instance is present
        if (server != null) {
            int playerCount = server.getPlayerCount();

            // A login with no one else online stays silent.
            if (playerCount > 1) {
                server.getPlayerList().broadcastSystemMessage(Component.literal(
                        "§c✦ Darkness thickens as §f" + player.getName().getString() + " §cjoins the realm. Monsters grow stronger! §7(Players: " + playerCount + ")"
                ), false);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        MinecraftServer server = player.getServer();

        // Ensure the server instance is present
        if (server != null) {
            // Removes the leaving player from the count and clamps it at 1. With 3 online the
            // message reports 2, while 2 or 1 online both give 1 and take the else branch.
            int playerCount = Math.max(1, server.getPlayerCount() - 1);

            if (playerCount > 1) {
                server.getPlayerList().broadcastSystemMessage(Component.literal(
                        "§7✦ The pressure eases as §f" + player.getName().getString() + " §7leaves the world. Monsters weaken. §7(Players: " + playerCount + ")"
                ), false);
            } else {
                // Reached whenever at most one player remains, so this line also goes out when the
                // last player leaves.
                server.getPlayerList().broadcastSystemMessage(Component.literal(
                        "§a✦ The last players stands alone. World difficulty returns to normal."
                ), false);
            }
        }
    }
}
