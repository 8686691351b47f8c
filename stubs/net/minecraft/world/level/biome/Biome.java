// Stand-in for Minecraft's Biome (host API; see README).
package net.minecraft.world.level.biome;

public class Biome {
    private final int waterFogColor;

    public Biome(int waterFogColor) { this.waterFogColor = waterFogColor; }

    public int getWaterFogColor() { return waterFogColor; }
}
