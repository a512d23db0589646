// Stand-in for the game class of this name (see README).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final ItemStack result;
    private final int maxUses;
    private int specialPriceDiff;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.maxUses = maxUses;
    }

    public ItemStack getBaseCostA() { return baseCostA.itemStack(); }

    /**
     * No demand or price multiplier is added, and no stack-size cap applies.
     */
    public ItemStack getCostA() { return new ItemStack(baseCostA.item(), Math.max(1, baseCostA.count() + specialPriceDiff)); }

    public ItemStack getResult() { return result; }

    public int getMaxUses() { return maxUses; }

    public int getSpecialPriceDiff() { return specialPriceDiff; }

    public void addToSpecialPriceDiff(int add) { specialPriceDiff += add; }
}
