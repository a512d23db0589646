/*
 * Hides the vanilla boss bar of withers tagged with the IsSymphonyBoss persistent flag by emptying
 * the bar's player list at the start of every aiStep.
 */
package com.example.corruptioncards.mixin;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitherBoss.class)
public class WitherBossMixin {

    @Shadow @Final private ServerBossEvent bossEvent;

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void suppressVanillaBossBar(CallbackInfo ci) {
        WitherBoss wither = (WitherBoss)(Object)this;
        if (wither.getPersistentData().getBoolean("IsSymphonyBoss")) {
            // Repeating this on every tick also removes any players the vanilla bar picks up after
            // the flag was set.
            this.bossEvent.removeAllPlayers();
        }
    }
}
