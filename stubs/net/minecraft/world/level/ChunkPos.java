// Stand-in for Minecraft's ChunkPos (host API; see README).
package net.minecraft.world.level;

public class ChunkPos {
}
