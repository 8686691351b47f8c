// Stand-in for Minecraft's ChunkGenerator (host API; see README).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
