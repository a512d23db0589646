// Stand-in for the game class of this name (see README).
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;

public class EventHooks {
    /**
     * Skips mob.finalizeSpawn, which NeoForge calls.
     */
    public static SpawnGroupData finalizeMobSpawn(Mob mob, ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData) {
        return spawnData;
    }
}
