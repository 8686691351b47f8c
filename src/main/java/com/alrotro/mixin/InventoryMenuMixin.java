/*
 * Extends the player's inventory menu with one helmet tank slot and a shift-click shortcut into
 * it. The constructor injection appends a HelmetTankSlot after all vanilla slots, so it ends up
 * last in the slot list. The quick-move code relies on that position to find it. quickMoveStack is
 * intercepted for main inventory and hotbar slots holding an OxygenTankItem and moves one tank
 * into the tank slot when that slot is active and empty. Every other case falls through to the
 * normal handling.
 */
package com.alrotro.mixin;

import com.alrotro.diving.HelmetTankSlot;
import com.alrotro.diving.OxygenTankItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Adds the helmet air-tank slot to the player's own inventory menu. */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends AbstractContainerMenu {

    /**
     * Present only so the mixin class compiles as a subclass of AbstractContainerMenu, which gives
     * access to addSlot and slots.
     */
    protected InventoryMenuMixin(MenuType<?> type, int containerId) {
        super(type, containerId);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void hunters_almanac$tankSlot(Inventory inventory, boolean active, Player player, CallbackInfo ci) {
        addSlot(new HelmetTankSlot(player));
    }

    /** Shift-clicking a tank in the inventory moves one straight to the empty helmet air slot. */
    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void hunters_almanac$quickTank(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        // Indices 9..44 are the vanilla menu's main inventory and hotbar. The size check guards
        // get calls against a shorter list.
        if (index < 9 || index >= 45 || index >= slots.size()) return;
        Slot from = slots.get(index);
        // Taken as the last slot because the constructor injection added the tank slot after the
        // vanilla ones.
        Slot to = slots.get(slots.size() - 1);
        if (!(to instanceof HelmetTankSlot) || !from.hasItem()
                || !(from.getItem().getItem() instanceof OxygenTankItem) || !to.isActive() || to.hasItem()) return;
        ItemStack stack = from.getItem();
        // split(1) removes one item from the source stack and returns it, so a stack of 3 tanks
        // leaves 2 behind.
        to.setByPlayer(stack.split(1));
        if (stack.isEmpty()) from.setByPlayer(ItemStack.EMPTY);
        else from.setChanged();
        // Returning EMPTY cancels the vanilla move, so only this single tank is moved.
        cir.setReturnValue(ItemStack.EMPTY);
    }
}
