// Stand-in for Minecraft's CraftingRecipe (host API; see README).
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends net.minecraft.world.item.crafting.Recipe<net.minecraft.world.item.crafting.CraftingInput> {
}
