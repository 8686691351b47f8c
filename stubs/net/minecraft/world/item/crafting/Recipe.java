// Stand-in for Minecraft's Recipe (host API; see README).
package net.minecraft.world.item.crafting;

public interface Recipe<T extends net.minecraft.world.item.crafting.RecipeInput> {
}
