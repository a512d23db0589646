// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block.state;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    /**
     * Tags are a plain set here, not registry tags loaded from data.
     */
    public final Set<TagKey<Block>> tags = new HashSet<>();
    final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public float getExplosionResistance() { return properties.explosionResistance; }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean hasCollision = true, isAir, liquid;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties noCollission() { hasCollision = false; return this; }

        public Properties air() { isAir = true; return noCollission(); }

        public Properties liquid() { liquid = true; return noCollission(); }

        /**
         * Ignores its argument, whereas the game stores the sound type.
         */
        public Properties sound(SoundType soundType) { return this; }
    }
}
