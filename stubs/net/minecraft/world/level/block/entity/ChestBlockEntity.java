// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public class ChestBlockEntity extends BlockEntity {
    private ResourceKey<LootTable> lootTable;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }

    /**
     * The table is only stored; nothing here rolls loot.
     */
    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }
}
