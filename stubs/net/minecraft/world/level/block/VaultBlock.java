// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class VaultBlock extends Block implements EntityBlock {
    /**
     * Only OMINOUS exists here; the game's vault also has facing and vault-state.
     */
    public static final BooleanProperty OMINOUS = BooleanProperty.create("ominous");

    public VaultBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(OMINOUS, false));
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new VaultBlockEntity(pos, state); }
}
