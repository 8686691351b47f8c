// Stand-in for Minecraft's NoiseBasedChunkGenerator (host API; see README).
package net.minecraft.world.level.levelgen;

public final class NoiseBasedChunkGenerator extends net.minecraft.world.level.chunk.ChunkGenerator {
}
