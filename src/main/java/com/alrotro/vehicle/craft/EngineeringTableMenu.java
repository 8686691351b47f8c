package com.alrotro.vehicle.craft;

import com.alrotro.registry.ModMaterials;
import com.alrotro.registry.ModMenus;
import com.alrotro.registry.ModRecipes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

/**
 * 5x5 crafting menu of the engineering table. Slot 0 is the result, 1-25 the grid row by row,
 * 26-52 the player inventory and 53-61 the hotbar (JEI's transfer handler relies on this order).
 */
public class EngineeringTableMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    private final SimpleContainer result = new SimpleContainer(1);
    private final SimpleContainer grid = new SimpleContainer(25) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Every grid change, including each item taken in consumeGrid, recomputes the result.
            slotsChanged(this);
        }
    };

    /** Client side; the result comes from menu sync. */
    public EngineeringTableMenu(int id, Inventory inv) {
        // The NULL access makes every execute call do nothing, so the client never looks up
        // recipes or hands out items.
        this(id, inv, ContainerLevelAccess.NULL);
    }

    public EngineeringTableMenu(int id, Inventory inv, ContainerLevelAccess access) {
        super(ModMenus.ENGINEERING_TABLE.get(), id);
        this.access = access;
        addSlot(new Slot(result, 0, 143, 53) {
            // The result slot is output only.
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public void onTake(Player player, ItemStack stack) {
                // The grid is used up first. Its change already recomputes the result before the
                // base take logic runs.
                consumeGrid(player);
                super.onTake(player, stack);
            }
        });
        for (int r = 0; r < 5; r++)
            for (int c = 0; c < 5; c++)
                addSlot(new Slot(grid, r * 5 + c, 12 + c * 18, 17 + r * 18));
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, 9 + r * 9 + c, 8 + c * 18, 124 + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 8 + c * 18, 182));
    }

    /** Server only: the result follows the grid's matching recipe. */
    @Override
    public void slotsChanged(Container container) {
        access.execute((level, pos) -> {
            // The grid is always passed as 5x5; the recipe finds its own offset inside it.
            CraftingInput input = CraftingInput.of(5, 5, grid.getItems());
            // With no matching recipe the result is emptied.
            result.setItem(0, level.getRecipeManager().getRecipeFor(ModRecipes.ENGINEERING.get(), input, level)
                    .map(h -> h.value().assemble(input, level.registryAccess())).orElse(ItemStack.EMPTY));
        });
    }

    /** Uses one item of every filled cell; a crafting remainder stays in its cell or goes to the player. */
    private void consumeGrid(Player player) {
        for (int i = 0; i < grid.getContainerSize(); i++) {
            ItemStack stack = grid.getItem(i);
            if (stack.isEmpty()) continue;
            ItemStack rest = stack.getCraftingRemainingItem();
            grid.removeItem(i, 1);
            if (rest.isEmpty()) continue;
            // If the last item left, its remainder takes the cell. Otherwise the remainder goes to
            // the player, or to the ground when the inventory is full.
            if (grid.getItem(i).isEmpty()) grid.setItem(i, rest);
            else if (!player.getInventory().add(rest)) player.drop(rest, false);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModMaterials.ENGINEERING_TABLE.get());
    }

    /** Gives the grid back when the menu closes. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        // Server side only: grid items go back to the player or are dropped.
        access.execute((level, pos) -> clearContainer(player, grid));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Result and grid (0-25) go to the inventory slots 26-61, filled from the hotbar end.
        if (index < 26) {
            if (!moveItemStackTo(stack, 26, 62, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 1, 26, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Shift-clicking the result crafts it; the grid then refills the result.
        if (index == 0) {
            // Uses up the grid exactly as a normal take does.
            slot.onTake(player, copy);
            // Whatever did not fit is no longer in the result slot, because consuming the grid
            // recomputed it. So on the server it goes to the inventory or the ground.
            if (!stack.isEmpty()) access.execute((level, pos) -> {
                if (!player.getInventory().add(stack)) player.drop(stack, false);
            });
        }
        return copy;
    }
}
