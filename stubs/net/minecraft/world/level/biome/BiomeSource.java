// Stand-in for Minecraft's BiomeSource (host API; see README).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    // The biome at a quart position (4 blocks per quart).
    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
