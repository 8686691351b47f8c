// Stand-in for Minecraft's NormalNoise (host API; see README).
package net.minecraft.world.level.levelgen.synth;

public class NormalNoise {
    public record NoiseParameters() { }
}
