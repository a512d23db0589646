// Stand-in for the game class of this name (see README).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
