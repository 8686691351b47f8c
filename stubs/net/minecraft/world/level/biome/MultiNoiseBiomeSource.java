// Stand-in for Minecraft's MultiNoiseBiomeSource (host API; see README).
package net.minecraft.world.level.biome;

public class MultiNoiseBiomeSource extends net.minecraft.world.level.biome.BiomeSource {
}
