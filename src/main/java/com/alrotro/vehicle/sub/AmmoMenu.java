/*
 * Builds the menu for a submarine's weapon magazine, with torpedo slots first, then harpoon slots,
 * then the 27 main-inventory slots and the 9 hotbar slots. The server passes the real container
 * and the submarine. The client rebuilds the same slot order from two counts read off the network
 * buffer, backed by an empty SimpleContainer. quickMoveStack depends on this fixed order to route
 * shift-clicks.
 */
package com.alrotro.vehicle.sub;

import com.alrotro.registry.ModMenus;
import com.alrotro.registry.ModVehicles;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Torpedo/harpoon magazine menu: weapon slots first, then the player inventory. */
public class AmmoMenu extends AbstractContainerMenu {

    public final int torpedoSlots, harpoonSlots;
    private final Entity sub; // null on the client

    public AmmoMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The torpedo count is read before the harpoon count, so the server must write them in
        // that order.
        this(id, inv, null, buf.readVarInt(), buf.readVarInt(), null);
    }

    public AmmoMenu(int id, Inventory inv, Container container, int torpedoSlots, int harpoonSlots, Entity sub) {
        super(ModMenus.SUB_AMMO.get(), id);
        this.torpedoSlots = torpedoSlots;
        this.harpoonSlots = harpoonSlots;
        this.sub = sub;
        // Harpoon slots continue the container index after the torpedo slots, so the container
        // needs exactly torpedoSlots + harpoonSlots entries.
        Container con = container != null ? container : new SimpleContainer(torpedoSlots + harpoonSlots);

        for (int i = 0; i < torpedoSlots; i++)
            addSlot(new Slot(con, i, torpedoX(i), 22) {
                @Override public boolean mayPlace(ItemStack s) {
                    return s.is(ModVehicles.TORPEDO.get());
                }
            });
        for (int i = 0; i < harpoonSlots; i++)
            addSlot(new Slot(con, torpedoSlots + i, harpoonX(i), 50) {
                @Override public boolean mayPlace(ItemStack s) {
                    return s.is(ModVehicles.HARPOON.get());
                }
            });

        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, 9 + r * 9 + c, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 8 + c * 18, 142));
    }

    /** Weapon slot rows are centered horizontally. */
    public int torpedoX(int i) { return 89 - torpedoSlots * 9 + i * 18; }
    /**
     * Each row is centred on x = 89 in steps of 18. For example, four slots sit at 53, 71, 89 and
     * 107, spanning 53 to 125.
     */
    public int harpoonX(int i) { return 89 - harpoonSlots * 9 + i * 18; }

    @Override
    public boolean stillValid(Player player) {
        // With no sub, as on the client, the menu is always valid. Otherwise it stays open only
        // while the sub is alive and the player is riding it.
        return sub == null || (sub.isAlive() && player.getVehicle() == sub);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int weaponSlots = torpedoSlots + harpoonSlots;

        if (index < weaponSlots) {
            // The 36 player slots follow the weapon slots and are searched from the end, so the
            // hotbar is tried first. With 4 + 4 weapon slots the target range is 8 to 43.
            if (!this.moveItemStackTo(stack, weaponSlots, weaponSlots + 36, true)) return ItemStack.EMPTY;
        } else if (stack.is(ModVehicles.TORPEDO.get())) {
            // Items coming from the inventory are routed by type, and anything that is neither a
            // torpedo nor a harpoon is not moved.
            if (!this.moveItemStackTo(stack, 0, torpedoSlots, false)) return ItemStack.EMPTY;
        } else if (stack.is(ModVehicles.HARPOON.get())) {
            if (!this.moveItemStackTo(stack, torpedoSlots, weaponSlots, false)) return ItemStack.EMPTY;
        } else {
            return ItemStack.EMPTY;
        }

        // Returning the copy reports that something moved, and a source slot left empty is
        // cleared.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
