// Stand-in for Minecraft's LevelChunk (host API; see README).
package net.minecraft.world.level.chunk;

public class LevelChunk extends net.minecraft.world.level.chunk.ChunkAccess {
}
