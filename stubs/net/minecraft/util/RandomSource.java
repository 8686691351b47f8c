// Stand-in for Minecraft's RandomSource (host API; see README).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeds from the clock alone; the game mixes a unique-seed counter into it.
     */
    static RandomSource create() { return create(System.nanoTime()); }

    // A seeded java.util.Random behind the interface.
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public double nextGaussian() { return r.nextGaussian(); }
        };
    }

    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
    double nextGaussian();
}
