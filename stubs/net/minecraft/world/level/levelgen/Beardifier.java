// Stand-in for Minecraft's Beardifier (host API; see README).
package net.minecraft.world.level.levelgen;

public class Beardifier implements net.minecraft.world.level.levelgen.DensityFunction {
    public record Rigid() { }
}
