// Stand-in for Minecraft's NoiseChunk (host API; see README).
package net.minecraft.world.level.levelgen;

public class NoiseChunk {
}
