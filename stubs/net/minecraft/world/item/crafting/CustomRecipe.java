// Stand-in for Minecraft's CustomRecipe (host API; see README).
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements net.minecraft.world.item.crafting.CraftingRecipe {
}
