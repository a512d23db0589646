// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    private BlockBehaviour.Properties props() { return ((BlockBehaviour) block).properties; }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }

    public boolean isAir() { return props().isAir; }

    public boolean hasBlockEntity() { return block instanceof EntityBlock; }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return new VoxelShape(!props().hasCollision); }

    public FluidState getFluidState() { return new FluidState(props().liquid); }

    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    /**
     * A missing property gives null here, whereas the game throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) { return (T) values.get(p); }

    /**
     * Accepts any property and builds a new state, whereas the game throws for undeclared
     * properties and reuses shared states.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) {
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(p, v);
        return new BlockState(block, m);
    }
}
