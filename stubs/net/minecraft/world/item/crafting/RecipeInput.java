// Stand-in for Minecraft's RecipeInput (host API; see README).
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
