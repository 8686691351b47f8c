// Stand-in for Minecraft's InventoryMenu (host API; see README).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// The player's own menu. Slots: 0 craft result, 1-4 craft grid (plain storage here, no crafting),
// 5-8 armour head to feet, 9-35 main, 36-44 hotbar, 45 off hand.
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        SimpleContainer craft = new SimpleContainer(5);
        addSlot(new Slot(craft, 0, 154, 28));
        for (int i = 0; i < 4; i++) addSlot(new Slot(craft, i + 1, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, 142));
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean stillValid(Player player) { return true; }

    // Main <-> hotbar; anything else goes to main and hotbar.
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Unlike Minecraft, armour never goes to the armour slots and the craft result gets no
        // special handling.
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        boolean moved;
        if (index >= 9 && index < 36) moved = moveItemStackTo(stack, 36, 45, false);
        else if (index >= 36 && index < 45) moved = moveItemStackTo(stack, 9, 36, false);
        else moved = moveItemStackTo(stack, 9, 45, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
