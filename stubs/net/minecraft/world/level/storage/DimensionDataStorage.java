// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    public DimensionDataStorage(DimensionDataStorage previous) {
        if (previous == null) return;
        previous.save();
        saved.putAll(previous.saved);
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> saved.containsKey(n)
                ? factory.deserializer().apply(saved.get(n).copy(), null) : factory.constructor().get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            // Saves every cached entry with null registries; the game saves only dirty ones, with
            // its registries.
            saved.put(name, data.save(new CompoundTag(), null));
            data.setDirty(false);
        });
    }
}
