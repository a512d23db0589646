// Stand-in for the game class of this name (see README).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    private static DamageSource source(ResourceKey<DamageType> type) { return new DamageSource(type, null, null); }

    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }

    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }

    /**
     * The explosion argument is ignored, so no entities are attached; the game takes them from the
     * explosion.
     */
    public DamageSource explosion(Explosion explosion) { return source(DamageTypes.EXPLOSION); }

    public DamageSource arrow(AbstractArrow arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }
}
