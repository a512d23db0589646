/*
 * Handles a player's choice among the cards the server offered them. The packet carries only the
 * card id. The handler matches that id against the player's pending cards in WorldCardData and
 * rejects cards that are already active. It grants any other card with a sound and a message,
 * clears the pending offer and sends the refreshed active-card lists back in an
 * UpdateCardCachePacket. A rejected choice keeps the offer and schedules the selection screen to
 * reopen.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.ServerModEvents;
import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardType;
import com.example.corruptioncards.card.WorldCardData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SelectCardPacket(String cardId) implements CustomPacketPayload {
    public static final Type<SelectCardPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CorruptionCardsMod.MOD_ID, "select_card")
    );
    /**
     * On the wire, the packet is just the card id as one UTF-8 string.
     */
    public static final StreamCodec<ByteBuf, SelectCardPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SelectCardPacket::cardId,
            SelectCardPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SelectCardPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only a server-side player is processed; for any other sender the queued work does
            // nothing.
            if (context.player() instanceof ServerPlayer serverPlayer) {
                ServerLevel level = serverPlayer.serverLevel();
                // Counts whole days from the level's day time at 24000 ticks each, so a day time
                // of 50000 gives day 2.
                long currentDay = level.getDayTime() / 24000L;

                // An id that matches none of this player's pending cards falls through the loop:
                // nothing is granted and no reply is sent.
                WorldCardData worldData = WorldCardData.get(level);

                // 1. Ищем карту среди предложенных игроку
                for (CardData card : worldData.getPendingCards(serverPlayer.getUUID())) {
                    if (card.id().equals(data.cardId())) {

                        // 2. Защита от повторного выбора уже активной карты
                        boolean alreadyOwned = worldData.getActivePermanentCards().contains(card.id()) ||
                                (worldData.getLastCardDay() == currentDay && worldData.getActiveLuckyCards().contains(card.id()));

                        // A permanent card counts as owned whenever it is active. A lucky card
                        // counts only if the last card was taken today, so a lucky card still
                        // active from an earlier day may be chosen again.
                        if (alreadyOwned) {
                            serverPlayer.sendSystemMessage(Component.literal("⚠ ").withStyle(ChatFormatting.RED)
                                    .append(Component.literal("This card is already claimed. Choose another path.").withStyle(ChatFormatting.GRAY)));

                            // Запоминаем, нужно ли снова показать интро
                            boolean showIntro = worldData.shouldShowPendingIntro(serverPlayer.getUUID());

                            // Переоткрываем интерфейс
                            ServerModEvents.scheduleCardReopen(serverPlayer.getUUID(), 10, showIntro);
                            // The pending cards are not cleared here, so the reopened screen still
                            // has the same offer to show.
                            break; // Выходим из цикла, карта не выдается
                        }

                        // 3. Звук и сообщение в зависимости от типа карты
                        if (card.type() == CardType.LUCKY) {
                            // Lucky cards get the level-up sound at half volume and raised pitch;
                            // every other card type gets the portal sound and the red message
                            // below.
                            serverPlayer.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.MASTER, 0.5f, 1.2f);
                            serverPlayer.sendSystemMessage(Component.literal("✦ ").withStyle(ChatFormatting.GREEN)
                                    .append(Component.literal("Fortune favors you. Make the most of it.").withStyle(ChatFormatting.YELLOW)));
                        } else {
                            serverPlayer.playNotifySound(SoundEvents.PORTAL_TRIGGER, SoundSource.MASTER, 0.4f, 0.5f);
                            serverPlayer.sendSystemMessage(Component.literal("✹ ").withStyle(ChatFormatting.DARK_RED)
                                    .append(Component.literal("The world has been irrevocably altered.").withStyle(ChatFormatting.RED)));
                        }

                        // 4. Выдаем карту
                        worldData.addCard(card);
                        // Clearing the offer right after granting means a repeated packet for the
                        // same card no longer finds that card in the pending list.
                        worldData.clearPendingSelection(serverPlayer.getUUID());

                        // 5. Отправляем обновленный кэш клиенту
                        List<String> cachedLucky = worldData.getActiveLuckyCards();
                        // These lists are read after addCard, so the cache sent to the client
                        // already includes the new card.
                        List<String> cachedPerm = worldData.getActivePermanentCards();
                        PacketDistributor.sendToPlayer(serverPlayer, new UpdateCardCachePacket(cachedLucky, cachedPerm));

                        // The loop stops at the first matching id, so duplicate ids in the pending
                        // list still grant only one card.
                        break; // Успешно нашли и выдали!
                    }
                }
            }
        });
    }
}
