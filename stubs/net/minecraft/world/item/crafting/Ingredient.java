// Stand-in for Minecraft's Ingredient (host API; see README).
package net.minecraft.world.item.crafting;

public final class Ingredient {
}
