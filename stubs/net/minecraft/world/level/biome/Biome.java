// Stand-in for Minecraft's Biome (host API; see README).
package net.minecraft.world.level.biome;

public class Biome {
}
