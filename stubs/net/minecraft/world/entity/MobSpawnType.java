// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity;

/**
 * Only EVENT exists here; the game has many spawn reasons.
 */
public enum MobSpawnType { EVENT }
