/*
 * Builds the same slot layout on both sides. The server menu edits the tank's real container,
 * while the client menu uses a blank one sized from the open packet and filled by slot sync. Slot
 * indices run substrate 0..count-1, then main inventory count..count+26, then hotbar
 * count+27..count+35, and quickMoveStack relies on that order.
 */
package com.alrotro.block.terrarium;

import com.alrotro.registry.ModMenus;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Substrate menu of a terrarium: 1 or 2 substrate slots, then the player inventory. */
public class TerrariumMenu extends AbstractContainerMenu {

    private final int count;
    @Nullable
    private final TerrariumBlockEntity be; // null on the client

    /** Client side; {@code count} comes from the open packet. */
    public TerrariumMenu(int id, Inventory inv, int count) {
        this(id, inv, new SimpleContainer(count), count, null);
    }

    /** Server side, bound to the tank's substrate. */
    public TerrariumMenu(int id, Inventory inv, TerrariumBlockEntity be) {
        this(id, inv, be.substrate(), be.count(), be);
    }

    /**
     * With count 2 the substrate slots land at x 62 and 98.
     */
    private TerrariumMenu(int id, Inventory inv, Container substrate, int count, @Nullable TerrariumBlockEntity be) {
        super(ModMenus.TERRARIUM.get(), id);
        this.count = count;
        this.be = be;
        // One slot sits at x 80; two are 36 apart around it, where the screen draws their wells.
        for (int i = 0; i < count; i++)
            addSlot(new Slot(substrate, i, (count == 1 ? 80 : 62) + i * 36, 38));
        // Main inventory is inventory slots 9-35, in three rows 18 px apart.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, 9 + r * 9 + c, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 8 + c * 18, 142));
    }

    public int count() {
        return count;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client copy has no block entity, so it never closes itself here.
        if (be == null) return true;
        BlockPos pos = be.getBlockPos();
        // 64 is 8 blocks squared, measured to the block's centre.
        return !be.isRemoved() && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < count) {
            // Substrate items go to the player slots, filling from the hotbar end first. Returning
            // EMPTY when nothing moved ends the shift-click.
            if (!moveItemStackTo(stack, count, count + 36, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, count, false)) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack empties the slot. Returning the copy tells the caller that a move
        // happened, so it may try again.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
