// Stand-in for Minecraft's NoiseGeneratorSettings (host API; see README).
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps only four settings; Minecraft's record also holds the noise router, surface rule and more.
 */
public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock, BlockState defaultFluid, int seaLevel) {
    private static final ResourceKey<Registry<NoiseGeneratorSettings>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/noise_settings"));
    public static final ResourceKey<NoiseGeneratorSettings> OVERWORLD = key("overworld");
    public static final ResourceKey<NoiseGeneratorSettings> LARGE_BIOMES = key("large_biomes");
    public static final ResourceKey<NoiseGeneratorSettings> AMPLIFIED = key("amplified");

    private static ResourceKey<NoiseGeneratorSettings> key(String id) { return ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(id)); }
}
