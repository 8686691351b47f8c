/*
 * Connects engineering recipes to JEI. It registers the category and loads the engineering recipes
 * from the client level's recipe manager in showcase order. It also makes the engineering table
 * item a catalyst, adds a clickable area on the table screen, and adds a transfer handler for the
 * table menu. All of these use the shared ENGINEERING recipe type, which `EngineeringCategory`
 * also returns.
 */
package com.alrotro.compat.jei;

import com.alrotro.client.vehicle.EngineeringTableScreen;
import com.alrotro.registry.ModMaterials;
import com.alrotro.registry.ModMenus;
import com.alrotro.registry.ModRecipes;
import com.alrotro.vehicle.craft.EngineeringRecipe;
import com.alrotro.vehicle.craft.EngineeringTableMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

/** JEI integration: shows engineering recipes and makes the engineering table a catalyst. */
@JeiPlugin
public class HuntersJeiPlugin implements IModPlugin {

    /**
     * This one recipe type ties the category, the recipe list, the catalyst, the click area and
     * the transfer handler together.
     */
    public static final RecipeType<RecipeHolder<EngineeringRecipe>> ENGINEERING =
            RecipeType.createRecipeHolderType(
                    ResourceLocation.fromNamespaceAndPath("hunters_almanac", "engineering"));

    /** Showcase order: these recipes come first, in this order; everything else follows sorted by id. */
    private static final List<String> FIRST = List.of("jet_ski", "droplet", "nautilus");

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("hunters_almanac", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new EngineeringCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        Minecraft mc = Minecraft.getInstance();
        // Recipes come from the client world. Without a loaded level, no recipes are added at all.
        if (mc.level == null) {
            return;
        }
        List<RecipeHolder<EngineeringRecipe>> recipes =
                new ArrayList<>(mc.level.getRecipeManager().getAllRecipesFor(ModRecipes.ENGINEERING.get()));
        // Recipes are sorted by showcase rank first, then by the full id string. Only the path is
        // matched, so a path "jet_ski" ranks 0 and "droplet" ranks 1 in any namespace. Unlisted
        // paths all rank 3 and are ordered among themselves by id.
        recipes.sort(Comparator.<RecipeHolder<EngineeringRecipe>>comparingInt(h -> order(h.id().getPath()))
                .thenComparing(h -> h.id().toString()));
        registration.addRecipes(ENGINEERING, recipes);
    }

    /**
     * Returns the position in FIRST, or FIRST.size() (3) for any path not listed, which places
     * those after the showcased ones.
     */
    private static int order(String path) {
        int i = FIRST.indexOf(path);
        return i < 0 ? FIRST.size() : i;
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(ModMaterials.ENGINEERING_TABLE_ITEM, ENGINEERING);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Clicking the 24x16 rectangle at (108, 53) in the table screen's coordinates opens the
        // ENGINEERING recipes.
        registration.addRecipeClickArea(EngineeringTableScreen.class,
                108, 53, 24, 16, ENGINEERING);
    }

    /**
     * Menu slot index 0 falls in neither range, so transfers never place items there.
     */
    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // 5x5 grid: slots 1..25, player inv 26..61.
        registration.addRecipeTransferHandler(EngineeringTableMenu.class,
                ModMenus.ENGINEERING_TABLE.get(), ENGINEERING, 1, 25, 26, 36);
    }
}
