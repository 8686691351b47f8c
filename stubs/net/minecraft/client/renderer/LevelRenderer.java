// Stand-in for Minecraft's LevelRenderer (host API; see README).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class LevelRenderer {
    /** Packed light at a position. The stand-in has no light engine, so everything is fully lit. */
    public static int getLightColor(BlockGetter level, BlockPos pos) {
        return LightTexture.FULL_BRIGHT;
    }
}
