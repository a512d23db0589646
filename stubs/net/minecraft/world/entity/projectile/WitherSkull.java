// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WitherSkull extends Projectile {
    private boolean dangerous;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) { super(type, level); }

    public boolean isDangerous() { return dangerous; }

    public void setDangerous(boolean dangerous) { this.dangerous = dangerous; }
}
