// Stand-in for Minecraft's BiomeSource (host API; see README).
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
