// Stand-in for the game class of this name (see README).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Item {
    String id = "unnamed";
    final int maxDamage;

    public Item(Properties properties) { maxDamage = properties.maxDamage; }

    @Override
    public String toString() {
        ResourceLocation registered = DeferredHolder.idOf(this);
        return registered != null ? registered.toString() : "minecraft:" + id;
    }

    public static class Properties {
        private int maxDamage;

        /**
         * Only records the value; the game also caps stack size at one.
         */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
