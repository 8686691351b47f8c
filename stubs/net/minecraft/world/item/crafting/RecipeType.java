// Stand-in for Minecraft's RecipeType (host API; see README).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * These types go into no registry here; Minecraft registers its recipe types.
     */
    RecipeType<CraftingRecipe> CRAFTING = simple(ResourceLocation.withDefaultNamespace("crafting"));
    RecipeType<SmithingRecipe> SMITHING = simple(ResourceLocation.withDefaultNamespace("smithing"));
    // Only used as the furnace-fuel key of burn times (no smelting recipes exist here).
    RecipeType<Recipe<?>> SMELTING = simple(ResourceLocation.withDefaultNamespace("smelting"));

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}
