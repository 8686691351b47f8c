// Stand-in for Minecraft's SimpleCraftingRecipeSerializer (host API; see README).
package net.minecraft.world.item.crafting;

public class SimpleCraftingRecipeSerializer<T extends net.minecraft.world.item.crafting.CraftingRecipe> implements net.minecraft.world.item.crafting.RecipeSerializer<T> {
}
