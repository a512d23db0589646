// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    private boolean baby;

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) { this.baby = baby; }
}
