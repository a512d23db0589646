/*
 * Makes isConverting return false before any vanilla logic runs. AbstractPiglin then never reports
 * itself as converting, and the zombification that depends on that check cannot start.
 */
package com.example.corruptioncards.mixin;

import net.minecraft.world.entity.monster.piglin.AbstractPiglin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractPiglin.class)
public class AbstractPiglinNoConversionMixin {

    @Inject(method = "isConverting", at = @At("HEAD"), cancellable = true)
    private void preventConversion(CallbackInfoReturnable<Boolean> cir) {
        // Запрещаем пиглинам превращаться в любом измерении
        cir.setReturnValue(false);
    }
}
