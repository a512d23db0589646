// Stand-in for the game class of this name (see README).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    /**
     * Blocks are picked by a sphere and a resistance cutoff of 1200 rather than the game's rays,
     * damage skips the exposure factor, and fire is ignored.
     */
    public void explode() {
        BlockPos c = BlockPos.containing(x, y, z);
        int r = (int) Math.ceil(radius);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = c.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(p);
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !s.isAir() && s.getFluidState().isEmpty()
                            && s.getDestroySpeed(level, p) >= 0 && s.getBlock().getExplosionResistance() < 1200) toBlow.add(p);
                }
        double d = radius * 2;
        List<Entity> hit = level.getEntities(source, new AABB(x - d, y - d, z - d, x + d, y + d, z + d),
                e -> e.distanceToSqr(x, y, z) <= d * d);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
        for (Entity e : hit) {
            double impact = 1 - Math.sqrt(e.distanceToSqr(x, y, z)) / d;
            e.hurt(level.damageSources().explosion(this), (float) ((impact * impact + impact) / 2 * 7 * d + 1));
        }
    }

    /**
     * Only clears blocks; the game also drops items, plays sound and adds particles.
     */
    public void finalizeExplosion(boolean spawnParticles) {
        if (interactsWithBlocks()) for (BlockPos p : toBlow) level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }

    public Vec3 center() { return new Vec3(x, y, z); }

    public List<BlockPos> getToBlow() { return toBlow; }

    public enum BlockInteraction { KEEP, DESTROY }
}
