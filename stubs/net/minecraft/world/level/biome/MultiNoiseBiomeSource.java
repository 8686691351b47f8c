// Stand-in for Minecraft's MultiNoiseBiomeSource (host API; see README).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.core.Holder;

// Picks the biome whose climate point lies nearest to the sampled climate.
public class MultiNoiseBiomeSource extends BiomeSource {
    private final List<Pair<Climate.TargetPoint, Holder<Biome>>> biomes;

    public MultiNoiseBiomeSource(List<Pair<Climate.TargetPoint, Holder<Biome>>> biomes) { this.biomes = List.copyOf(biomes); }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) { return getNoiseBiome(sampler.sample(quartX, quartY, quartZ)); }

    public Holder<Biome> getNoiseBiome(Climate.TargetPoint target) {
        Holder<Biome> best = null;
        double bestSq = Double.MAX_VALUE;
        for (Pair<Climate.TargetPoint, Holder<Biome>> e : biomes) {
            Climate.TargetPoint p = e.getFirst();
            double sq = sq(p.temperature() - target.temperature()) + sq(p.humidity() - target.humidity()) + sq(p.continentalness() - target.continentalness())
                    + sq(p.erosion() - target.erosion()) + sq(p.depth() - target.depth()) + sq(p.weirdness() - target.weirdness());
            // Ties keep the earlier entry; Minecraft matches against climate ranges with an offset
            // term, not single points as here.
            if (sq < bestSq) { bestSq = sq; best = e.getSecond(); }
        }
        if (best == null) throw new IllegalStateException("No biomes in the biome source");
        return best;
    }

    private static double sq(long d) { return (double) d * d; }
}
