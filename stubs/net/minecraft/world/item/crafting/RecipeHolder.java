// Stand-in for Minecraft's RecipeHolder (host API; see README).
package net.minecraft.world.item.crafting;

public record RecipeHolder<T extends net.minecraft.world.item.crafting.Recipe<?>>() {
}
