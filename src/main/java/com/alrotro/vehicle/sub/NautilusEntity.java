/*
 * Sets the big submarine's fixed tuning for the shared SubmarineEntity logic: its layout, fuel,
 * movement, storage, four torpedo and four harpoon slots, hull, crew, hatch angle, switchable
 * lights and drop item.
 */
package com.alrotro.vehicle.sub;

import com.alrotro.registry.ModVehicles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** The big submarine: tough and roomy. */
public class NautilusEntity extends SubmarineEntity {

    public NautilusEntity(EntityType<? extends NautilusEntity> type, Level level) {
        super(type, level);
    }

    @Override public SubLayout layout() { return NautilusLayout.LAYOUT; }

    @Override public int fuelCapacity() { return 72000; }
    @Override public float fuelPerTick() { return 1.5f; }
    /**
     * More thrust than the small sub (0.034), but slower turning (1.9 against 3.2).
     */
    @Override public double thrust() { return 0.052; }
    @Override public float turnRate() { return 1.9f; }

    @Override public int storageRows() { return 6; }
    @Override public int torpedoSlots() { return 4; }
    @Override public int harpoonSlots() { return 4; }
    @Override public float maxHull() { return 200f; }
    @Override public int maxPassengers() { return 8; }

    /**
     * The small sub does not override this, so it keeps the inherited hatch angle.
     */
    @Override public float hatchCloseAngle() { return 195f; }
    @Override public boolean switchableLights() { return true; }

    @Override public Item getDropItem() { return ModVehicles.NAUTILUS_ITEM.get(); }
}
