/*
 * Adds a gold tooltip line to golden gear, but only while the client card cache reports the Midas
 * Touch card as lucky. Three static predicates sort a stack into weapons (sword, axe), tools
 * (pickaxe, shovel, hoe) or the four armor pieces. onTooltip checks them in that order and appends
 * at most one translatable line per tooltip event. Any other item, including other golden items,
 * gets no extra line.
 */
package com.example.corruptioncards.client;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.card.effects.MidasTouchEffect;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID, value = Dist.CLIENT)
public class MidasTouchTooltipHandler {

    /**
     * The golden axe counts as a weapon here, so it shows the weapon line rather than the tool
     * line.
     */
    public static boolean isGoldenWeapon(ItemStack stack) {
        return stack.is(Items.GOLDEN_SWORD) || stack.is(Items.GOLDEN_AXE);
    }

    public static boolean isGoldenTool(ItemStack stack) {
        return stack.is(Items.GOLDEN_PICKAXE) || stack.is(Items.GOLDEN_SHOVEL) || stack.is(Items.GOLDEN_HOE);
    }

    public static boolean isGoldenArmorPiece(ItemStack stack) {
        return stack.is(Items.GOLDEN_HELMET) || stack.is(Items.GOLDEN_CHESTPLATE) ||
               stack.is(Items.GOLDEN_LEGGINGS) || stack.is(Items.GOLDEN_BOOTS);
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        
        // The card check comes first, so without the lucky Midas Touch card none of the item tests
        // run.
        if (ClientCardCache.hasLucky(MidasTouchEffect.CARD_ID)) {
            // The groups share no item, so a matching stack gets exactly one line from this
            // else-if chain.
            if (isGoldenWeapon(stack)) {
                event.getToolTip().add(
                    Component.translatable("tooltip.corruptioncards.midas_touch_weapon")
                        .withStyle(ChatFormatting.GOLD));
            } else if (isGoldenTool(stack)) {
                event.getToolTip().add(
                    Component.translatable("tooltip.corruptioncards.midas_touch_tool")
                        .withStyle(ChatFormatting.GOLD));
            } else if (isGoldenArmorPiece(stack)) {
                event.getToolTip().add(
                    Component.translatable("tooltip.corruptioncards.midas_touch_armor")
                        .withStyle(ChatFormatting.GOLD));
            }
        }
    }
}
