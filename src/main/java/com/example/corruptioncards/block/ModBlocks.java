/*
 * Registers one block, an explosive barrel with wood sound and strength 2.5, and the item that
 * places it. Both deferred registers are bound to the mod id. They hold their entries until
 * register is called with the mod event bus, and the entries are created at registry time.
 */
package com.example.corruptioncards.block;

import com.example.corruptioncards.CorruptionCardsMod;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(CorruptionCardsMod.MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(CorruptionCardsMod.MOD_ID);

    // Same strength and sound as a vanilla barrel
    public static final DeferredBlock<Block> EXPLOSIVE_BARREL = BLOCKS.register("explosive_barrel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD)));
    /**
     * The block is looked up inside the supplier, so the item is built only after the block
     * registry has created the barrel.
     */
    public static final DeferredItem<BlockItem> EXPLOSIVE_BARREL_ITEM = ITEMS.register("explosive_barrel",
            () -> new BlockItem(EXPLOSIVE_BARREL.get(), new Item.Properties()));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
    }
}
