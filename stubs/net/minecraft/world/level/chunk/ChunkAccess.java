// Stand-in for Minecraft's ChunkAccess (host API; see README).
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
