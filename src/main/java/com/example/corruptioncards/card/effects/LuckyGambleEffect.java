/*
 * On the day the lucky card "lucky_gamble" was drawn, shift-right-clicking with an emerald in the
 * main hand spends one emerald on a gamble. It pays two emeralds 45 percent of the time, an
 * emerald block 5 percent of the time, and nothing otherwise. The prize is dropped as an item at
 * the player's position.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class LuckyGambleEffect {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // Off-hand events are ignored because the stack is always read from the main hand, so
        // without this check one click could shrink it twice.
        if (event.getHand() != InteractionHand.MAIN_HAND || !player.isShiftKeyDown()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        WorldCardData data = WorldCardData.get(level);
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("lucky_gamble")) return;
        ItemStack hand = player.getMainHandItem();
        if (!hand.is(Items.EMERALD)) return;

        // The emerald is taken before the roll, so it is spent on every outcome.
        hand.shrink(1);
        float roll = level.random.nextFloat();
        ItemStack prize;
        // Roll ranges: [0, 0.45) pays 2 emeralds, [0.45, 0.50) pays the block, and the rest loses;
        // for example, a roll of 0.47 gives the block.
        if (roll < 0.45f) {
            prize = new ItemStack(Items.EMERALD, 2);
            player.sendSystemMessage(Component.literal("§aThe gamble pays off: 2 emeralds!"));
        } else if (roll < 0.50f) {
            prize = new ItemStack(Items.EMERALD_BLOCK);
            player.sendSystemMessage(Component.literal("§6§lJackpot! An emerald block!"));
        } else {
            player.sendSystemMessage(Component.literal("§cThe gamble is lost."));
            return;
        }
        level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), prize));
    }
}
