package com.alrotro.diving;

import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipe pairing one helmet with one tank in the crafting grid, both
 * directions. A tank with an empty helmet attaches it; a loaded helmet on its
 * own draws the tank out with the oxygen inside. Attaching copies the helmet's
 * whole ItemStack, so only the oxygen component comes from the tank.
 */
public class HelmetTankRecipe extends CustomRecipe {

    public HelmetTankRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** {helmet, tank} with the tank possibly empty, or null when there is no helmet or anything else is in the grid. */
    private static ItemStack[] parts(CraftingInput in) {
        ItemStack helmet = ItemStack.EMPTY;
        ItemStack tank = ItemStack.EMPTY;
        for (int i = 0; i < in.size(); i++) {
            ItemStack s = in.getItem(i);
            if (s.isEmpty()) {
                continue;
            }
            // A stack that is a helmet but a second one falls through to the tank test and then to
            // the junk return, so two helmets never match.
            if (OxygenHelmet.isHelmet(s) && helmet.isEmpty()) {
                helmet = s;
            } else if (s.getItem() instanceof OxygenTankItem && tank.isEmpty()) {
                tank = s;
            } else {
                return null; // second helmet, second tank, or junk
            }
        }
        // A tank alone yields null; only the helmet is required, the tank slot stays EMPTY for a
        // draw.
        return helmet.isEmpty() ? null : new ItemStack[] { helmet, tank };
    }

    @Override
    public boolean matches(CraftingInput in, Level level) {
        ItemStack[] p = parts(in);
        if (p == null) {
            return false;
        }
        boolean loaded = OxygenHelmet.hasTank(p[0]);
        // Empty helmet with no tank, or loaded helmet plus a tank, match nothing, so oxygen is
        // never lost by swapping.
        return p[1].isEmpty() ? loaded : !loaded; // draw, or attach
    }

    @Override
    public ItemStack assemble(CraftingInput in, HolderLookup.Provider reg) {
        ItemStack[] p = parts(in);
        if (p == null) {
            return ItemStack.EMPTY;
        }
        // Draw: the result is a fresh tank; the helmet itself comes back through
        // getRemainingItems.
        if (p[1].isEmpty()) {
            // loaded helmet lifted off with its oxygen -> loose tank
            ItemStack tank = new ItemStack(ModDiving.OXYGEN_TANK.get());
            OxygenTankItem.setOxygen(tank, OxygenTankItem.oxygen(p[0]));
            return tank;
        }
        // tank into loose helmet: a single copy of the helmet keeps its other
        // components and takes the tank's oxygen
        ItemStack helmet = p[0].copyWithCount(1);
        OxygenTankItem.setOxygen(helmet, OxygenTankItem.oxygen(p[1]));
        return helmet;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput in) {
        NonNullList<ItemStack> rest = NonNullList.withSize(in.size(), ItemStack.EMPTY);
        ItemStack[] p = parts(in);
        // Attach and unmatched grids leave every slot empty, so the helmet and tank are both
        // consumed.
        if (p == null || !p[1].isEmpty()) {
            return rest; // attach: every input slot empties
        }
        // draw: the helmet slot gives back a copy of the helmet with its oxygen
        // cleared; everything else empties as usual
        for (int i = 0; i < in.size(); i++) {
            // Only the loaded helmet gets a remainder; parts() guarantees there is exactly one.
            if (OxygenHelmet.hasTank(in.getItem(i))) {
                ItemStack emptied = in.getItem(i).copyWithCount(1);
                emptied.remove(ModComponents.OXYGEN.get());
                rest.set(i, emptied);
            }
        }
        return rest;
    }

    @Override
    public boolean canCraftInDimensions(int w, int h) {
        // Any grid with a cell fits, since the recipe needs at most two items and is shapeless.
        return w * h >= 1;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.HELMET_TANK.get();
    }
}
