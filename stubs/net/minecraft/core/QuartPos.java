// Stand-in for Minecraft's QuartPos (host API; see README).
package net.minecraft.core;

// Biome "quart" coordinates: one per 4 blocks.
public final class QuartPos {
    public static int toBlock(int quart) { return quart << 2; }
}
