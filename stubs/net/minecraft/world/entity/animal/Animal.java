// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class Animal extends Mob {
    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    @Override
    protected int getBaseExperienceReward() { return 1 + getRandom().nextInt(3); }
}
