// Stand-in for Minecraft's NoiseBasedChunkGenerator (host API; see README).
package net.minecraft.world.level.levelgen;

import java.util.function.IntBinaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

// The stand-in's terrain is a floor height per column (the top solid block; flat at sea level unless given), with
// the settings' fluid above it up to sea level.
public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;
    private final IntBinaryOperator floor;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) { this(biomeSource, settings, (x, z) -> settings.value().seaLevel()); }

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings, IntBinaryOperator floor) {
        super(biomeSource);
        this.settings = settings;
        this.floor = floor;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() { return settings; }
    @Override public int getSeaLevel() { return settings.value().seaLevel(); }

    // The first free block above the floor, or above the fluid for the heightmaps that count fluids.
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        // Ignores height and random; Minecraft's samples terrain noise with them.
        int top = floor.applyAsInt(x, z) + 1;
        return type == Heightmap.Types.OCEAN_FLOOR_WG || type == Heightmap.Types.OCEAN_FLOOR ? top : Math.max(top, getSeaLevel());
    }
}
