// Stand-in for the game class of this name (see README).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

public class Potions {
    public static final Holder<Potion> INVISIBILITY = Holder.direct(new Potion());
    public static final Holder<Potion> SWIFTNESS = Holder.direct(new Potion());
}
