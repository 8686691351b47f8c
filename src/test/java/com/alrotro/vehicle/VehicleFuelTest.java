/*
 * Tests VehicleFuel.refill, which burns whole fuel items from one container slot into a fuel
 * counter held in a one-element array, never going over the given capacity. Any container
 * remainder of a burned item is left in the slot, and the method returns whether it burned
 * anything.
 */
package com.alrotro.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;

class VehicleFuelTest {
    @Test
    void burnsWholeItemsThatFitAndLeavesTheirRemainder() {
        StandInLoader.start(false);
        SimpleContainer slot = new SimpleContainer(1);
        slot.setItem(0, new ItemStack(Items.COAL, 64));
        // A one-element array lets refill change the fuel total in place.
        int[] fuel = {0};
        assertTrue(VehicleFuel.refill(slot, 0, fuel, 36_000));
        assertEquals(22 * 1600, fuel[0]); // a 23rd would overfill the tank
        // 36,000 / 1,600 = 22.5, so 22 coal (35,200) are burned and 64 - 22 = 42 remain.
        assertEquals(42, slot.getItem(0).getCount());
        // With 800 units of room left, not even one coal fits, so nothing burns.
        assertFalse(VehicleFuel.refill(slot, 0, fuel, 36_000));

        slot.setItem(0, new ItemStack(Items.LAVA_BUCKET));
        fuel[0] = 10_000;
        assertTrue(VehicleFuel.refill(slot, 0, fuel, 36_000));
        // The lava bucket adds 20,000 to the 10,000 already there and leaves an empty bucket in
        // the slot.
        assertEquals(30_000, fuel[0]);
        assertTrue(slot.getItem(0).is(Items.BUCKET));
        assertFalse(VehicleFuel.refill(slot, 0, fuel, 36_000)); // the bucket is no fuel
    }
}
