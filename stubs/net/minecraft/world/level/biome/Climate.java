// Stand-in for Minecraft's Climate (host API; see README).
package net.minecraft.world.level.biome;

public class Climate {
    public record Sampler() { }
    public record TargetPoint() { }
}
