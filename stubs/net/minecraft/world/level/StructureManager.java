// Stand-in for the game class of this name (see README).
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public class StructureManager {
    public final Set<BlockPos> positions = new HashSet<>();

    public boolean hasAnyStructureAt(BlockPos pos) { return positions.contains(pos); }
}
