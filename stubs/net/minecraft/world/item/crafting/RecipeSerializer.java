// Stand-in for Minecraft's RecipeSerializer (host API; see README).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends net.minecraft.world.item.crafting.Recipe<?>> {
}
