// Stand-in for Minecraft's NoiseSettings (host API; see README).
package net.minecraft.world.level.levelgen;

public record NoiseSettings(int minY, int height) {
}
