// Stand-in for Minecraft's CompoundTag (host API; see README).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so getAllKeys iterates in put order; the game backs
     * compounds with a HashMap and promises no order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag get(String key) { return tags.get(key); }
    public Tag put(String key, Tag value) { return tags.put(key, value); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    private void putValue(String key, byte id, Object v) { tags.put(key, new ValueTag(id, v)); }
    public void putBoolean(String key, boolean v) { putValue(key, TAG_BYTE, (byte) (v ? 1 : 0)); }
    public void putByte(String key, byte v) { putValue(key, TAG_BYTE, v); }
    public void putInt(String key, int v) { putValue(key, TAG_INT, v); }
    public void putLong(String key, long v) { putValue(key, TAG_LONG, v); }
    public void putFloat(String key, float v) { putValue(key, TAG_FLOAT, v); }
    public void putDouble(String key, double v) { putValue(key, TAG_DOUBLE, v); }
    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }
    public void putByteArray(String key, byte[] v) { putValue(key, TAG_BYTE_ARRAY, v); }
    public void putLongArray(String key, long[] v) { putValue(key, TAG_LONG_ARRAY, v); }
    public void putIntArray(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    // Typed getters answer 0 / "" / empty for a missing key or one of another type.
    private Number number(String key) { return tags.get(key) instanceof ValueTag v && v.value() instanceof Number n ? n : 0; }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public byte getByte(String key) { return number(key).byteValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public byte[] getByteArray(String key) { return tags.get(key) instanceof ValueTag v && v.value() instanceof byte[] b ? b : new byte[0]; }
    public long[] getLongArray(String key) { return tags.get(key) instanceof ValueTag v && v.value() instanceof long[] l ? l : new long[0]; }
    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0]; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    // The stored list when its elements have the asked type (or it is empty), otherwise a new empty one.
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag t && t.getAsIntArray().length == 4; }
    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override public byte getId() { return TAG_COMPOUND; }
    @Override public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.copy())); return c; }
    /**
     * Prints Java map text such as {a=1}, not the game's SNBT text; toString gives the same.
     */
    @Override public String getAsString() { return tags.toString(); }
    @Override public String toString() { return getAsString(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
