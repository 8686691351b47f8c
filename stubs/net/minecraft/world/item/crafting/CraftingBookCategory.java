// Stand-in for Minecraft's CraftingBookCategory (host API; see README).
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    ;
}
