// Stand-in for Minecraft's ItemStack (host API; see README).
package net.minecraft.world.item;

public final class ItemStack {
}
