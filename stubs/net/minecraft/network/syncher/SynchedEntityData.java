// Stand-in for the game class of this name (see README).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key); }

    public <T> void set(EntityDataAccessor<T> key, T value) { values.put(key, value); }
}
