// Stand-in for the game class of this name (see README).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Each effect is an unregistered direct holder wrapping a blank MobEffect, unlike the game's
 * registered holders.
 */
public class MobEffects {
    public static final Holder<MobEffect> ABSORPTION = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> CONFUSION = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> DAMAGE_BOOST = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> FIRE_RESISTANCE = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> GLOWING = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> HEAL = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> HUNGER = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> INVISIBILITY = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> JUMP = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> LUCK = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> MOVEMENT_SPEED = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> WITHER = Holder.direct(new MobEffect());
}
