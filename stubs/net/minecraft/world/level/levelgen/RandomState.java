// Stand-in for Minecraft's RandomState (host API; see README).
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

// The seeded noises of one world; each noise is seeded from the world seed and its id.
public final class RandomState {
    private final HolderGetter<NormalNoise.NoiseParameters> noises;
    private final long seed;
    private final Map<ResourceKey<NormalNoise.NoiseParameters>, NormalNoise> cache = new ConcurrentHashMap<>();

    private final Climate.Sampler sampler;

    private RandomState(HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        this.noises = noises;
        this.seed = seed;
        // Depth here falls with height alone, not from a noise router built from the settings.
        this.sampler = new Climate.Sampler(climate("temperature"), climate("humidity"), climate("continentalness"), climate("erosion"),
                c -> -c.blockY() / 128.0, climate("weirdness"));
    }

    // A smooth seeded climate value over a few hundred blocks.
    private DensityFunction climate(String name) {
        NormalNoise noise = NormalNoise.create(RandomSource.create(seed ^ name.hashCode()), new NormalNoise.NoiseParameters(-9, List.of(1.0, 1.0, 1.0)));
        return c -> noise.getValue(c.blockX(), c.blockY(), c.blockZ());
    }

    public Climate.Sampler sampler() { return sampler; }

    /**
     * The settings argument is ignored, while Minecraft builds the state's router and sampler from
     * it.
     */
    public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        return new RandomState(noises, seed);
    }

    public NormalNoise getOrCreateNoise(ResourceKey<NormalNoise.NoiseParameters> key) {
        return cache.computeIfAbsent(key, k -> NormalNoise.create(RandomSource.create(seed ^ k.location().toString().hashCode()), noises.getOrThrow(k).value()));
    }
}
