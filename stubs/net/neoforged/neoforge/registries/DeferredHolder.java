// Stand-in for the game class of this name (see README).
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    static final List<DeferredHolder<?, ?>> ALL = new ArrayList<>();
    private final ResourceLocation id;
    Supplier<? extends T> factory;
    boolean bound;
    private T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
        ALL.add(this);
    }

    public T get() {
        if (!bound) throw new NullPointerException("Trying to access unbound value: " + id);
        // The factory builds the value on first get, whereas NeoForge reads it from the registry.
        if (value == null) value = factory.get();
        return value;
    }

    public static ResourceLocation idOf(Object value) {
        for (DeferredHolder<?, ?> holder : ALL) if (holder.bound && holder.get() == value) return holder.id;
        return null;
    }
}
