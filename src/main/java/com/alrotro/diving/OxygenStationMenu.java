/*
 * Container menu for the oxygen station, with slot 0 as the station slot, then 27 main-inventory
 * slots and 9 hotbar slots, so menu indices 1 to 36 are the player's. On the server, containerOf
 * and dataOf wrap a block entity, so writes to the slot go through setTank and the three data
 * values are read live from it. The client constructor uses a plain one-slot container and blank
 * data that the synced values fill in.
 */
package com.alrotro.diving;

import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot 0 holds the station's tank. The three data values (oxygen, charging,
 * blocked) ride the synced container data for the screen.
 */
public class OxygenStationMenu extends AbstractContainerMenu {

    private final Container tank;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Client side. */
    public OxygenStationMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(1), new SimpleContainerData(3), ContainerLevelAccess.NULL);
    }

    /** Server side. */
    public OxygenStationMenu(int id, Inventory inventory, Container tank, ContainerData data,
                             ContainerLevelAccess access) {
        super(ModMenus.OXYGEN_STATION.get(), id);
        this.tank = tank;
        this.data = data;
        this.access = access;

        addSlot(new Slot(tank, 0, 80, 26) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Admits tanks and loaded helmets only, one at a time. An empty helmet is refused
                // because holdsOxygen requires the oxygen component on helmets.
                return OxygenHelmet.holdsOxygen(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the main grid at an 18-pixel pitch. For example,
                // row 1, col 2 is inventory index 20, drawn at x 44, y 102.
                addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 get their own row at y 142, below the main grid.
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }

        // Registers the three values for syncing. On the client they stay zero until the server's
        // values arrive.
        addDataSlots(data);
    }

    /** Ticks of oxygen in the held tank. */
    public int oxygen() {
        return data.get(0);
    }

    public boolean charging() {
        return data.get(1) != 0;
    }

    public boolean blocked() {
        return data.get(2) != 0;
    }

    public boolean hasTank() {
        return slots.get(0).hasItem();
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModDiving.OXYGEN_STATION.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack held = slot.getItem();
        ItemStack original = held.copy();

        if (index == 0) {
            // Station slot -> player inventory
            if (!moveItemStackTo(held, 1, 37, true)) {
                return ItemStack.EMPTY;
            }
        } else if (OxygenHelmet.holdsOxygen(held) && !slots.get(0).hasItem()) {
            // Splits a single item into the empty station slot. setByPlayer writes through the
            // container's setItem, which on the server means setTank.
            slots.get(0).setByPlayer(held.split(1));
        } else {
            return ItemStack.EMPTY;
        }

        // Clears the source slot when the move used up its stack; otherwise marks it changed so
        // the reduced count syncs.
        if (held.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Moving one item into the station slot ends the quick-move
        return index == 0 ? original : ItemStack.EMPTY;
    }

    /** One-slot view onto the block entity so removal and insertion both go through its
     *  sync path instead of poking the tank directly. */
    public static Container containerOf(OxygenStationBlockEntity be) {
        return new Container() {
            @Override
            public int getContainerSize() {
                return 1;
            }

            @Override
            public boolean isEmpty() {
                return be.tank().isEmpty();
            }

            @Override
            public ItemStack getItem(int index) {
                return be.tank();
            }

            @Override
            public ItemStack removeItem(int index, int count) {
                // Takes the whole stack whatever count is asked, since the slot holds at most one.
                // Emptying goes through setTank so clients resync.
                ItemStack tank = be.tank();
                if (tank.isEmpty() || count <= 0) {
                    return ItemStack.EMPTY;
                }
                be.setTank(ItemStack.EMPTY);
                return tank;
            }

            @Override
            public ItemStack removeItemNoUpdate(int index) {
                return removeItem(0, 1);
            }

            @Override
            public void setItem(int index, ItemStack stack) {
                be.setTank(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }

            @Override
            public void setChanged() {
                be.setChanged();
            }

            @Override
            public boolean stillValid(Player player) {
                BlockPos pos = be.getBlockPos();
                // Allows a reach of 8 blocks, since 64 is 8 squared, measured to the block's
                // centre. A removed block entity closes the menu.
                return !be.isRemoved()
                        && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
            }

            @Override
            public void clearContent() {
                be.setTank(ItemStack.EMPTY);
            }
        };
    }

    public static ContainerData dataOf(OxygenStationBlockEntity be) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    // Index 0 reads 0 for an empty slot, index 1 is 1 or 0, and any other index
                    // reports 1 when fluid blocks the chamber.
                    case 0 -> be.tank().isEmpty() ? 0 : OxygenTankItem.oxygen(be.tank());
                    case 1 -> be.charging() ? 1 : 0;
                    default -> be.canBreathe() ? 0 : 1;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
    }
}
