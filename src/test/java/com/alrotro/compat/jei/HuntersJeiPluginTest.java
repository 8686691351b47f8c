/*
 * Boots the client so the JEI plugin registers, then reads back what it gave JEI for engineering
 * recipes. The checks cover the recipe list and its order, and the slot layout drawn for the jet
 * ski recipe. They also cover the engineering table item as catalyst, the clickable area on the
 * table screen and the transfer setup for the table's menu.
 */
package com.alrotro.compat.jei;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.client.vehicle.EngineeringTableScreen;
import com.alrotro.registry.ModMaterials;
import com.alrotro.registry.ModMenus;
import com.alrotro.registry.ModVehicles;
import com.alrotro.vehicle.craft.EngineeringRecipe;
import com.alrotro.vehicle.craft.EngineeringTableMenu;
import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.StandInJei;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;

class HuntersJeiPluginTest {
    // The client start runs the @JeiPlugin; the recipes come from the recipe files through the server and the client.
    @Test
    @SuppressWarnings("unchecked")
    void clientStartFillsEngineeringCategory() {
        StandInJei jei = StandInLoader.start(true).jei;
        // The category is matched by identity of its recipe type, so it must be the very
        // ENGINEERING object the plugin registered.
        var category = (IRecipeCategory<RecipeHolder<EngineeringRecipe>>) jei.categories.stream()
                .filter(c -> c.getRecipeType() == HuntersJeiPlugin.ENGINEERING).findFirst().orElseThrow();
        var recipes = (List<RecipeHolder<EngineeringRecipe>>) (List<?>) jei.recipes.get(HuntersJeiPlugin.ENGINEERING);
        // The order is part of the expectation, not just the set of ids.
        assertEquals(List.of("jet_ski", "droplet", "nautilus"), recipes.stream().map(h -> h.id().getPath()).toList());

        // jet_ski.json is 5 wide and 3 tall: its bottom-right propeller sits at grid cell (4, 2), rows 3 and 4 stay empty.
        List<StandInJei.Slot> slots = StandInJei.layout(category, recipes.get(0));
        // 25 input cells of a 5 by 5 grid plus one output slot.
        assertEquals(26, slots.size());
        // Slots run row by row, so cell (4, 2) is index 2 * 5 + 4 = 14.
        StandInJei.Slot propeller = slots.get(2 * 5 + 4);
        assertEquals(List.of(77, 41), List.of(propeller.x(), propeller.y()));
        assertTrue(propeller.stacks().get(0).is(ModMaterials.PROPELLER.get()));
        // subList's end is exclusive: indices 15 to 24 are the last ten input cells, and none may
        // hold a stack.
        assertTrue(slots.subList(15, 25).stream().allMatch(s -> s.stacks().isEmpty()));
        // Index 25, straight after the 25 grid cells, is the output.
        StandInJei.Slot out = slots.get(25);
        assertEquals(RecipeIngredientRole.OUTPUT, out.role());
        assertTrue(out.stacks().get(0).is(ModVehicles.JET_SKI_ITEM.get()));

        assertEquals(List.of(ModMaterials.ENGINEERING_TABLE_ITEM.get()),
                jei.catalysts.get(HuntersJeiPlugin.ENGINEERING).stream().map(ItemStack::getItem).toList());
        // The click area is tied to the screen class and lists only the engineering recipe type.
        assertEquals(List.of(new StandInJei.ClickArea(EngineeringTableScreen.class, 108, 53, 24, 16, List.of(HuntersJeiPlugin.ENGINEERING))), jei.clickAreas);
        // The 25 here matches the number of grid cells counted above.
        assertEquals(List.of(new StandInJei.Transfer(EngineeringTableMenu.class, ModMenus.ENGINEERING_TABLE.get(), HuntersJeiPlugin.ENGINEERING, 1, 25, 26, 36)),
                jei.transfers);
    }
}
