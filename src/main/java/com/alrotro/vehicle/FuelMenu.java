/*
 * Container menu for refuelling a vehicle: one fuel slot, the 27 main inventory slots, then the 9
 * hotbar slots. Two int values, fuel and capacity, reach the client split across four synced data
 * slots and are put back together there. The server constructor holds the real slot, data and
 * vehicle; the client one gets placeholders that sync fills.
 */
package com.alrotro.vehicle;

import com.alrotro.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/** Vehicle fuel menu: slot 0 takes furnace fuel, then the player inventory. */
public class FuelMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final Entity vehicle; // null on the client

    /** Client side; slot and values are filled by menu sync. */
    public FuelMenu(int id, Inventory inv) {
        // With a null vehicle, stillValid always passes on the client.
        this(id, inv, new SimpleContainer(1), new SimpleContainerData(2), null);
    }

    /** Server side; {@code data} is [fuel, capacity] in ticks. */
    public FuelMenu(int id, Inventory inv, Container fuelSlot, ContainerData data, Entity vehicle) {
        super(ModMenus.FUEL.get(), id);
        this.data = data;
        this.vehicle = vehicle;
        // Slot 0 accepts only items with a smelting burn time above zero, so shift-click and drag
        // both reject non-fuel.
        addSlot(new Slot(fuelSlot, 0, 80, 48) {
            @Override public boolean mayPlace(ItemStack s) { return s.getBurnTime(RecipeType.SMELTING) > 0; }
        });
        // Menu slots 1-27 map to inventory indices 9-35.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, 9 + r * 9 + c, 8 + c * 18, 84 + r * 18));
        // Menu slots 28-36 are the hotbar, inventory indices 0-8.
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 8 + c * 18, 142));
        // Menu data syncs 16-bit values while fuel reaches 72 000, so each value goes as two
        // halves: slot 2i the low 16 bits, slot 2i+1 the high ones.
        addDataSlots(new ContainerData() {
            @Override public int get(int i) {
                // i >> 1 picks the value (0 and 1 give fuel, 2 and 3 capacity). For example, fuel
                // 72000 (65536 + 6464) is sent as low half 6464 and high half 1.
                int v = data.get(i >> 1);
                return (i & 1) == 0 ? v & 0xFFFF : v >>> 16;
            }
            @Override public void set(int i, int v) {
                int old = data.get(i >> 1);
                // Each half is merged into the stored value, keeping the other half. Starting at
                // 0, set(0, 6464) gives 6464 and set(1, 1) then gives 72000.
                data.set(i >> 1, (i & 1) == 0 ? (old & 0xFFFF0000) | (v & 0xFFFF) : (old & 0xFFFF) | (v << 16));
            }
            // Two values times two halves.
            @Override public int getCount() { return 4; }
        });
    }

    /**
     * Reads the full value straight from data, not through the split view.
     */
    public int fuel() { return data.get(0); }

    public int capacity() { return data.get(1); }

    @Override
    public boolean stillValid(Player player) {
        // On the server the vehicle must be alive and the player either riding it or within 8
        // blocks (64 is 8 squared).
        return vehicle == null || (vehicle.isAlive()
                && (player.getVehicle() == vehicle || player.distanceToSqr(vehicle) <= 64.0));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Fuel goes back into slots 1-36 (end index 37 is exclusive), searched from the hotbar
        // end.
        if (index == 0) {
            if (!moveItemStackTo(stack, 1, 37, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returns the stack as it was before the move.
        return copy;
    }
}
