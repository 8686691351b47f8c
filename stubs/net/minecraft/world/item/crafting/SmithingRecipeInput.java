// Stand-in for Minecraft's SmithingRecipeInput (host API; see README).
package net.minecraft.world.item.crafting;

public record SmithingRecipeInput() implements net.minecraft.world.item.crafting.RecipeInput {
}
