// Stand-in for Minecraft's AbstractContainerMenu (host API; see README).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    protected final List<ContainerData> dataSlots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    /**
     * Does nothing in this stub; Minecraft's version broadcasts the menu's changes to the client.
     */
    public void slotsChanged(Container container) { }

    /**
     * Does nothing here; Minecraft's version gives the stack held on the cursor back to the
     * player.
     */
    public void removed(Player player) { }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    // What the server's menu sends its client's copy (the contents on opening, then each tick): every slot's
    // stack and every data value.
    public void sendTo(AbstractContainerMenu copy) {
        for (int i = 0; i < slots.size(); i++) copy.slots.get(i).set(slots.get(i).getItem().copy());
        for (int k = 0; k < dataSlots.size(); k++)
            for (int j = 0; j < dataSlots.get(k).getCount(); j++) copy.dataSlots.get(k).set(j, dataSlots.get(k).get(j));
    }

    // Hands each stack of the container back to the player, dropping what does not fit.
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (stack.isEmpty()) continue;
            player.getInventory().add(stack);
            if (!stack.isEmpty()) player.drop(stack, false);
        }
    }

    // In reach of the block the menu was opened on (always true without a place).
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    // Moves the stack into slots [start, end): first onto matching stacks, then what is left into the
    // first empty slot that takes it. True when anything moved.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack s = slot.getItem();
                if (s.isEmpty() || !ItemStack.isSameItemSameComponents(stack, s)) continue;
                int n = Math.min(stack.getCount(), slot.getMaxStackSize(s) - s.getCount());
                if (n > 0) {
                    s.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
            return true;
        }
        return moved;
    }
}
