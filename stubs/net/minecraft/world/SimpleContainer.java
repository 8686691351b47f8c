// Stand-in for Minecraft's SimpleContainer (host API; see README).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public void addListener(ContainerListener listener) { listeners.add(listener); }

    // A live view of the slots.
    public List<ItemStack> getItems() { return Arrays.asList(items); }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack part = getItem(slot).split(amount);
        if (!part.isEmpty()) setChanged();
        return part;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        if (s.isEmpty()) return ItemStack.EMPTY;
        items[slot] = ItemStack.EMPTY;
        return s;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    @Override public void setChanged() { for (ContainerListener l : listeners) l.containerChanged(this); }
    @Override public boolean stillValid(Player player) { return true; }

    @Override
    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
        setChanged();
    }

    // Puts the stack onto matching stacks, then into empty slots; answers what did not fit.
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (ItemStack s : items) {
            if (rest.isEmpty() || !ItemStack.isSameItemSameComponents(s, rest)) continue;
            int n = Math.max(0, Math.min(rest.getCount(), Math.min(getMaxStackSize(), s.getMaxStackSize()) - s.getCount()));
            s.grow(n);
            rest.shrink(n);
        }
        for (int i = 0; i < items.length && !rest.isEmpty(); i++)
            if (items[i].isEmpty()) items[i] = rest.split(Math.min(getMaxStackSize(), rest.getMaxStackSize()));
        if (rest.getCount() != stack.getCount()) setChanged();
        return rest;
    }

    // The non-empty stacks as a plain list, without their slots.
    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (ItemStack s : items) if (!s.isEmpty()) list.add(s.save(registries));
        return list;
    }

    // Empties the container and adds the listed stacks back from the first slot on.
    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < list.size(); i++) addItem(ItemStack.parseOptional(registries, list.getCompound(i)));
    }
}
