// Stand-in for Minecraft's NoiseChunk (host API; see README).
package net.minecraft.world.level.levelgen;

// The noise of one chunk being generated; the stand-in's terrain is flat at one surface height.
public class NoiseChunk {
    private final int surface;

    public NoiseChunk(int surface) { this.surface = surface; }

    public int preliminarySurfaceLevel(int x, int z) { return surface; }
}
