/*
 * Sets the small submarine's fixed tuning for the shared SubmarineEntity logic: its layout, fuel,
 * movement, storage, ammo counts, hull, crew size and drop item.
 */
package com.alrotro.vehicle.sub;

import com.alrotro.registry.ModVehicles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Small submarine: nimble, modest cargo, torpedoes only. */
public class DropletEntity extends SubmarineEntity {

    public DropletEntity(EntityType<? extends DropletEntity> type, Level level) {
        super(type, level);
    }

    @Override public SubLayout layout() { return DropletLayout.LAYOUT; }

    /**
     * Half the big submarine's capacity (72000), and two-thirds of its per-tick value (1.5).
     */
    @Override public int fuelCapacity() { return 36000; }
    @Override public float fuelPerTick() { return 1.0f; }
    @Override public double thrust() { return 0.034; }
    @Override public float turnRate() { return 3.2f; }

    @Override public int storageRows() { return 2; }
    @Override public int torpedoSlots() { return 2; }
    /**
     * With zero harpoon slots, an ammo menu built from these counts has no harpoon row, and
     * harpoons cannot be shift-clicked in.
     */
    @Override public int harpoonSlots() { return 0; }
    @Override public float maxHull() { return 120f; }
    @Override public int maxPassengers() { return 3; }
    @Override public boolean switchableLights() { return false; }

    @Override public Item getDropItem() { return ModVehicles.DROPLET_ITEM.get(); }
}
