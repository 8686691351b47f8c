// Stand-in for Minecraft's Inventory (host API; see README).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// The player's 41 slots: 0-8 hotbar, 9-35 main, 36-39 armour (feet to head), 40 off hand.
public class Inventory implements Container {
    private static final int INVENTORY_SIZE = 36;
    public final Player player;
    public int selected;
    private final ItemStack[] items = new ItemStack[41];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) { return getItem(slot).split(amount); }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        items[slot] = ItemStack.EMPTY;
        return s;
    }

    /**
     * This does nothing in this stub, while Minecraft's inventory counts each change.
     */
    @Override public void setChanged() { }
    /**
     * This is always true here, unlike Minecraft's inventory, which stops being valid once its
     * player is removed or is too far away.
     */
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }

    // Each carried stack's inventoryTick, with its index within its part (main 0-35, armour 0-3, off hand 0).
    public void tick() {
        for (int i = 0; i < items.length; i++) {
            ItemStack s = items[i];
            if (!s.isEmpty()) s.getItem().inventoryTick(s, player.level(), player, i < 36 ? i : i < 40 ? i - 36 : 0, i == selected);
        }
    }

    public boolean hasAnyMatching(Predicate<ItemStack> test) {
        for (ItemStack s : items) if (!s.isEmpty() && test.test(s)) return true;
        return false;
    }

    // Merges into matching stacks of the 36 main slots, then fills empty ones; true when any went in.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        // Merging goes in plain slot order from 0 here, while Minecraft first tries the selected
        // slot and the off hand.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack s = items[i];
            if (!s.isEmpty() && s.isStackable() && ItemStack.isSameItemSameComponents(s, stack)) {
                int n = Math.min(stack.getCount(), Math.min(s.getMaxStackSize(), getMaxStackSize()) - s.getCount());
                if (n > 0) {
                    s.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) items[i] = stack.split(Math.min(stack.getCount(), stack.getMaxStackSize()));
        }
        return stack.getCount() < before;
    }
}
