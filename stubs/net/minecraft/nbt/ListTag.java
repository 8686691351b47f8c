// Stand-in for Minecraft's ListTag (host API; see README).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    // Element type id: that of the first element, 0 while empty.
    public byte getElementType() { return items.isEmpty() ? 0 : items.get(0).getId(); }

    public int getInt(int i) { return i >= 0 && i < size() && get(i) instanceof ValueTag v && v.value() instanceof Number n ? n.intValue() : 0; }
    public int[] getIntArray(int i) { return i >= 0 && i < size() && get(i) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0]; }
    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag t ? t : new CompoundTag(); }

    @Override public Tag get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    /**
     * Unlike the real list, set does not check the element type.
     */
    @Override public Tag set(int i, Tag t) { return items.set(i, t); }
    @Override public Tag remove(int i) { return items.remove(i); }

    // Like the real list, refuses an element of another type than the ones it holds.
    @Override public void add(int i, Tag t) {
        if (!items.isEmpty() && t.getId() != getElementType()) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + getElementType());
        items.add(i, t);
    }

    @Override public byte getId() { return TAG_LIST; }
    @Override public ListTag copy() { ListTag l = new ListTag(); for (Tag t : items) l.items.add(t.copy()); return l; }
    @Override public String getAsString() { return items.toString(); }
}
