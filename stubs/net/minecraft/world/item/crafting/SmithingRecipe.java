// Stand-in for Minecraft's SmithingRecipe (host API; see README).
package net.minecraft.world.item.crafting;

public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
    boolean isTemplateIngredient(net.minecraft.world.item.ItemStack stack);
    boolean isBaseIngredient(net.minecraft.world.item.ItemStack stack);
    boolean isAdditionIngredient(net.minecraft.world.item.ItemStack stack);

    @Override
    default RecipeType<?> getType() { return RecipeType.SMITHING; }

    // The smithing table's three slots in a row.
    @Override
    default boolean canCraftInDimensions(int width, int height) { return width >= 3 && height >= 1; }
}
