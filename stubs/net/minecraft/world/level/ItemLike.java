// Stand-in for Minecraft's ItemLike (host API; see README).
package net.minecraft.world.level;

public interface ItemLike {
}
