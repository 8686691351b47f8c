package com.alrotro.diving;

import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * An inventory slot standing in for the tank on the worn helmet. Its "item" is
 * rebuilt from the helmet's oxygen component: taking it clears the component,
 * and placing a tank copies its oxygen onto the helmet. The slot is only
 * active while a helmet is worn outside creative mode.
 */
public class HelmetTankSlot extends Slot {

    public static final int X = 77, Y = 8;

    private final Player player;

    public HelmetTankSlot(Player player) {
        super(new HelmetContainer(player), 0, X, Y);
        this.player = player;
    }

    /** Usable only while a helmet is worn and the player isn't in creative mode. */
    @Override
    public boolean isActive() {
        // Creative players lose the slot, so their inventory screen never edits the helmet's
        // oxygen here.
        return OxygenHelmet.isHelmet(player.getItemBySlot(EquipmentSlot.HEAD))
                && !player.getAbilities().instabuild;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return isActive() && stack.getItem() instanceof OxygenTankItem;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public boolean mayPickup(Player player) {
        return isActive();
    }

    /** One-slot view over the worn helmet's oxygen component; writes are ignored
     *  while no helmet is worn. */
    private static final class HelmetContainer implements Container {
        private final Player player;

        HelmetContainer(Player player) {
            this.player = player;
        }

        private ItemStack helmet() {
            return player.getItemBySlot(EquipmentSlot.HEAD);
        }

        @Override public int getContainerSize() { return 1; }
        @Override public boolean isEmpty() { return !OxygenHelmet.hasTank(helmet()); }

        @Override
        public ItemStack getItem(int slot) {
            ItemStack head = helmet();
            // Each call builds a new tank stack, so changing the returned stack does not touch the
            // helmet.
            if (!OxygenHelmet.hasTank(head)) return ItemStack.EMPTY;
            ItemStack tank = new ItemStack(ModDiving.OXYGEN_TANK.get());
            OxygenTankItem.setOxygen(tank, OxygenTankItem.oxygen(head));
            return tank;
        }

        @Override
        public ItemStack removeItem(int slot, int amount) {
            // The whole tank is taken regardless of amount, since the slot holds at most one.
            ItemStack tank = getItem(0);
            if (!tank.isEmpty() && amount > 0) {
                // Taking the tank leaves the helmet empty
                helmet().remove(ModComponents.OXYGEN.get());
            }
            return tank;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) { return removeItem(slot, 1); }

        @Override
        public void setItem(int slot, ItemStack stack) {
            ItemStack head = helmet();
            // With no helmet worn the write is dropped, so a tank placed then has nowhere to go.
            if (!OxygenHelmet.isHelmet(head)) return; // no helmet worn: nothing to write to
            if (stack.isEmpty()) {
                head.remove(ModComponents.OXYGEN.get());
            } else if (stack.getItem() instanceof OxygenTankItem) {
                OxygenTankItem.setOxygen(head, OxygenTankItem.oxygen(stack));
            }
        }

        @Override public int getMaxStackSize() { return 1; }
        @Override public void setChanged() { player.getInventory().setChanged(); }
        /**
         * Always true: the container is the player's own head slot, not a block.
         */
        @Override public boolean stillValid(Player player) { return true; }
        @Override public void clearContent() { helmet().remove(ModComponents.OXYGEN.get()); }
    }
}
