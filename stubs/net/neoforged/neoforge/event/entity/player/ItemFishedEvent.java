// Stand-in for the game class of this name (see README).
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final FishingHook hook;

    /**
     * stacks, rodDamage ignored; NeoForge exposes getDrops, getRodDamage.
     */
    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        super(hook.getPlayerOwner());
        this.hook = hook;
    }

    public FishingHook getHookEntity() { return hook; }
}
