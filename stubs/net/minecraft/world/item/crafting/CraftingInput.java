// Stand-in for Minecraft's CraftingInput (host API; see README).
package net.minecraft.world.item.crafting;

public class CraftingInput implements net.minecraft.world.item.crafting.RecipeInput {
}
