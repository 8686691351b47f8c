package com.alrotro.vehicle;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/** Shared fuel-slot logic of the vehicles. Fuel is counted in ticks, like furnace burn time. */
public final class VehicleFuel {

    /**
     * Burns items from {@code slot} into {@code fuel[0]} while each whole item still fits under
     * {@code capacity}; a crafting remainder (an empty bucket) is left in the slot. Returns true
     * when {@code fuel[0]} changed.
     */
    public static boolean refill(Container c, int slot, int[] fuel, int capacity) {
        boolean changed = false;
        ItemStack stack = c.getItem(slot);
        int burn;
        // Stops at the first item that would overflow. Example: fuel 0, capacity 72 000, 64 items
        // burning 1600 each: 45 burn to exactly 72 000 and 19 stay.
        while (!stack.isEmpty() && (burn = stack.getBurnTime(RecipeType.SMELTING)) > 0 && fuel[0] + burn <= capacity) {
            // Read before shrinking, since shrinking the last item empties the stack.
            ItemStack rest = stack.getCraftingRemainingItem();
            // A remainder needs the slot to itself, so only the last item of a stack may leave one.
            if (!rest.isEmpty() && stack.getCount() > 1) break;
            fuel[0] += burn;
            stack.shrink(1);
            changed = true;
            if (!rest.isEmpty()) {
                c.setItem(slot, rest);
                // After the remainder takes the slot, the old stack reference is stale, so the
                // loop must end.
                break;
            }
        }
        if (changed) c.setChanged();
        return changed;
    }

    private VehicleFuel() {}
}
