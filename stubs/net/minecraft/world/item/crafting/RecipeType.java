// Stand-in for Minecraft's RecipeType (host API; see README).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends net.minecraft.world.item.crafting.Recipe<?>> {
}
