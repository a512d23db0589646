/*
 * Mixin accessor that exposes the creeper's private static DATA_IS_POWERED data key. Mixin
 * replaces the method body, so the AssertionError is only reached if the mixin is not applied.
 */
package com.example.corruptioncards.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Creeper.class)
public interface CreeperAccessor {
    @Accessor("DATA_IS_POWERED")
    static EntityDataAccessor<Boolean> corruptioncards$getDataIsPowered() {
        throw new AssertionError();
    }
}
