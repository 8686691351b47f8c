// Stand-in for Minecraft's Aquifer (host API; see README).
package net.minecraft.world.level.levelgen;

public interface Aquifer {
    public interface FluidPicker { }
    public static final class FluidStatus { }
    public static class NoiseBasedAquifer implements net.minecraft.world.level.levelgen.Aquifer { }
}
