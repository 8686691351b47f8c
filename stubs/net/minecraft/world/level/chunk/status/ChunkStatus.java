// Stand-in for Minecraft's ChunkStatus (host API; see README).
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
}
