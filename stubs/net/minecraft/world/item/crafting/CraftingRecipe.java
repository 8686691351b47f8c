// Stand-in for Minecraft's CraftingRecipe (host API; see README).
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    CraftingBookCategory category();

    @Override
    default RecipeType<?> getType() { return RecipeType.CRAFTING; }
}
