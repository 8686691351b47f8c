// Stand-in for Minecraft's WorldOptions (host API; see README).
package net.minecraft.world.level.levelgen;

public class WorldOptions {
    private final long seed;

    public WorldOptions(long seed) { this.seed = seed; }

    public long seed() { return seed; }
}
