// Stand-in for Minecraft's NoiseGeneratorSettings (host API; see README).
package net.minecraft.world.level.levelgen;

public record NoiseGeneratorSettings() {
}
