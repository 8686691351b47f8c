// Stand-in for Minecraft's Tag (host API; see README).
package net.minecraft.nbt;

public interface Tag {
    /**
     * These match the game's ids, but TAG_END (0), TAG_SHORT (2) and TAG_ANY_NUMERIC (99) are
     * missing.
     */
    byte TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_BYTE_ARRAY = 7,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;

    byte getId();
    Tag copy();
    String getAsString();
}

// Numbers and byte/long arrays, which the mod reads only through CompoundTag's typed getters.
record ValueTag(byte getId, Object value) implements Tag {
    @Override public Tag copy() {
        return value instanceof byte[] b ? new ValueTag(getId, b.clone()) : value instanceof long[] l ? new ValueTag(getId, l.clone()) : this;
    }
    @Override public String getAsString() {
        return value instanceof byte[] b ? java.util.Arrays.toString(b) : value instanceof long[] l ? java.util.Arrays.toString(l) : String.valueOf(value);
    }
    @Override public boolean equals(Object o) { return o instanceof ValueTag v && v.getId == getId && java.util.Objects.deepEquals(v.value, value); }
    @Override public int hashCode() { return java.util.Arrays.deepHashCode(new Object[]{value}); }
}
