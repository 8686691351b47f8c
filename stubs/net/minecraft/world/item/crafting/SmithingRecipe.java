// Stand-in for Minecraft's SmithingRecipe (host API; see README).
package net.minecraft.world.item.crafting;

public interface SmithingRecipe extends net.minecraft.world.item.crafting.Recipe<net.minecraft.world.item.crafting.SmithingRecipeInput> {
}
