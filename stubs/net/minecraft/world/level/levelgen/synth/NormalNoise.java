// Stand-in for Minecraft's NormalNoise (host API; see README).
package net.minecraft.world.level.levelgen.synth;

import java.util.List;
import net.minecraft.util.RandomSource;

// Octaves of smooth value noise; octave i runs at frequency 2^(firstOctave + i) with its amplitude.
public class NormalNoise {
    private final NoiseParameters parameters;
    private final long[] seeds;

    private NormalNoise(long seed, NoiseParameters parameters) {
        this.parameters = parameters;
        this.seeds = new long[parameters.amplitudes().size()];
        for (int i = 0; i < seeds.length; i++) seeds[i] = mix(seed + i * 0x9E3779B97F4A7C15L);
    }

    public static NormalNoise create(RandomSource random, NoiseParameters parameters) {
        return new NormalNoise(((long) random.nextInt(Integer.MAX_VALUE) << 31) ^ random.nextInt(Integer.MAX_VALUE), parameters);
    }

    /**
     * Returns the amplitude-weighted mean of value-noise octaves, so results stay within [-1, 1],
     * unlike Minecraft, which adds two Perlin noises and scales the sum by a value factor.
     */
    public double getValue(double x, double y, double z) {
        double sum = 0.0, total = 0.0;
        for (int i = 0; i < seeds.length; i++) {
            double amp = parameters.amplitudes().get(i);
            if (amp == 0.0) continue;
            double f = Math.pow(2.0, parameters.firstOctave() + i);
            sum += amp * octave(seeds[i], x * f, y * f, z * f);
            total += Math.abs(amp);
        }
        return total == 0.0 ? 0.0 : sum / total;
    }

    // Trilinear blend of lattice values in [-1, 1], smoothed.
    private static double octave(long seed, double x, double y, double z) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        double fx = smooth(x - x0), fy = smooth(y - y0), fz = smooth(z - z0);
        double v = 0.0;
        for (int c = 0; c < 8; c++) {
            int dx = c & 1, dy = c >> 1 & 1, dz = c >> 2 & 1;
            double w = (dx == 1 ? fx : 1 - fx) * (dy == 1 ? fy : 1 - fy) * (dz == 1 ? fz : 1 - fz);
            v += w * lattice(seed, x0 + dx, y0 + dy, z0 + dz);
        }
        return v;
    }

    private static double smooth(double t) { return t * t * t * (t * (t * 6 - 15) + 10); }
    private static double lattice(long seed, int x, int y, int z) { return (mix(seed ^ x * 0x632BE59BD9B4E019L ^ y * 0x85157AF5L ^ z * 0xC2B2AE3D27D4EB4FL) >>> 11) / (double) (1L << 53) * 2.0 - 1.0; }

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    public record NoiseParameters(int firstOctave, List<Double> amplitudes) { }
}
