// Stand-in for Minecraft's Climate (host API; see README).
package net.minecraft.world.level.biome;

import net.minecraft.world.level.levelgen.DensityFunction;

public class Climate {
    // Climate values are kept as longs in steps of 1/10000.
    public static long quantizeCoord(float value) { return (long) (value * 10000.0f); }
    public static float unquantizeCoord(long value) { return value / 10000.0f; }

    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) { }

    public record Sampler(DensityFunction temperature, DensityFunction humidity, DensityFunction continentalness,
                          DensityFunction erosion, DensityFunction depth, DensityFunction weirdness) {
        // Samples every climate value at a quart position (4 blocks per quart).
        public TargetPoint sample(int quartX, int quartY, int quartZ) {
            DensityFunction.FunctionContext at = new DensityFunction.SinglePointContext(quartX << 2, quartY << 2, quartZ << 2);
            return new TargetPoint(q(temperature, at), q(humidity, at), q(continentalness, at), q(erosion, at), q(depth, at), q(weirdness, at));
        }

        private static long q(DensityFunction f, DensityFunction.FunctionContext at) { return quantizeCoord((float) f.compute(at)); }
    }
}
