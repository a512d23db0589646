// Stand-in for the game class of this name (see README).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps numbers, booleans, UUIDs and long arrays as plain Java values, while the game wraps each
 * in its own tag type.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> map = new HashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        map.forEach((k, v) -> t.map.put(k, v instanceof Tag g ? g.copy() : v instanceof long[] a ? a.clone() : v));
        return t;
    }

    public CompoundTag merge(CompoundTag other) {
        other.copy().map.forEach(map::put);
        return this;
    }

    public boolean contains(String key) { return map.containsKey(key); }

    /**
     * Only values stored as Tag match, so an int put by putInt fails the int type check that the
     * game would pass.
     */
    public boolean contains(String key, int type) { return map.get(key) instanceof Tag t && t.getId() == type; }

    public void remove(String key) { map.remove(key); }

    public Tag put(String key, Tag tag) { map.put(key, tag); return tag; }

    public void putString(String key, String v) { map.put(key, StringTag.valueOf(v)); }

    public void putInt(String key, int v) { map.put(key, v); }

    public void putLong(String key, long v) { map.put(key, v); }

    public void putFloat(String key, float v) { map.put(key, v); }

    public void putDouble(String key, double v) { map.put(key, v); }

    public void putBoolean(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); }

    public void putUUID(String key, UUID v) { map.put(key, v); }

    public void putLongArray(String key, long[] v) { map.put(key, v); }

    private Number num(String key) { return map.get(key) instanceof Number n ? n : 0; }

    public int getInt(String key) { return num(key).intValue(); }

    public long getLong(String key) { return num(key).longValue(); }

    public float getFloat(String key) { return num(key).floatValue(); }

    public double getDouble(String key) { return num(key).doubleValue(); }

    public boolean getBoolean(String key) { return num(key).byteValue() != 0; }

    public String getString(String key) { return map.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    public boolean hasUUID(String key) { return map.get(key) instanceof UUID; }

    public UUID getUUID(String key) { return (UUID) map.get(key); }

    public long[] getLongArray(String key) { return map.get(key) instanceof long[] a ? a : new long[0]; }

    public CompoundTag getCompound(String key) { return map.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return map.get(key) instanceof ListTag l && (l.isEmpty() || l.getFirst().getId() == type) ? l : new ListTag();
    }
}
