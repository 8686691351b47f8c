// Stand-in for Minecraft's BiomeColors (host API; see README).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GrassColor;

public class BiomeColors {
    /** The stand-in's biomes carry no colours, so this is the default grass colour. */
    public static int getAverageGrassColor(BlockGetter level, BlockPos pos) {
        return GrassColor.getDefaultColor();
    }
}
