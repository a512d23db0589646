/*
 * On the day the lucky card "mystic_merchant" was drawn, a wandering trader named Mystic Merchant
 * spawns 8 blocks from a random overworld player. Its trades are replaced by three emerald offers:
 * a diamond, a golden apple and a totem of undying. tick checks the time and the card on each
 * call, so the spawn happens only on the call where the day time reaches 6000 within the day.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class MysticMerchantEffect {

    public static void tick(ServerLevel level, WorldCardData data) {
        if (level.dimension() != Level.OVERWORLD) return;
        // Day time modulo 24000 equals 6000 on a single tick per day (for example, day time
        // 30000); if that tick is jumped over, no merchant comes that day.
        if (level.getDayTime() % 24000L != 6000L || level.players().isEmpty()) return;
        if (data.getLastCardDay() != level.getDayTime() / 24000L || !data.getActiveLuckyCards().contains("mystic_merchant")) return;

        WanderingTrader trader = EntityType.WANDERING_TRADER.create(level);
        if (trader == null) return;
        ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
        double angle = level.random.nextDouble() * Math.PI * 2;
        double x = player.getX() + Math.cos(angle) * 8;
        double z = player.getZ() + Math.sin(angle) * 8;
        // The point lies on a circle of radius 8, and its height comes from the motion-blocking
        // heightmap of the floored column, so the trader stands on top of the blocks there.
        trader.setPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)), z);
        trader.setCustomName(Component.literal("Mystic Merchant"));
        trader.setCustomNameVisible(true);

        MerchantOffers offers = trader.getOffers();
        // Clearing first removes any trades the trader already has, so only the three below
        // remain.
        offers.clear();
        // Each offer costs the stated emeralds and allows 3 uses; it gives 0 trader experience,
        // and its price multiplier of 0 keeps demand from raising the price.
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 4), new ItemStack(Items.DIAMOND), 3, 0, 0f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 6), new ItemStack(Items.GOLDEN_APPLE), 3, 0, 0f));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 10), new ItemStack(Items.TOTEM_OF_UNDYING), 3, 0, 0f));
        level.addFreshEntity(trader);
        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("§a§lA Mystic Merchant has arrived near " + player.getName().getString() + "!"), false);
    }
}
