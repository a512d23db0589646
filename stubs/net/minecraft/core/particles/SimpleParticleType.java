// Stand-in for the game class of this name (see README).
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    /**
     * overrideLimiter is ignored here.
     */
    public SimpleParticleType(boolean overrideLimiter) {}
}
