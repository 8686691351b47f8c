// Stand-in for Minecraft's DensityFunction (host API; see README).
package net.minecraft.world.level.levelgen;

public interface DensityFunction {
    public interface FunctionContext { }
}
