// Stand-in for Minecraft's DimensionSpecialEffects (host API; see README).
package net.minecraft.client.renderer;

import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Vector3f;

/** A dimension's sky and lightmap look. */
public abstract class DimensionSpecialEffects {
    /** NeoForge hook: adjust one lightmap pixel's colour in place; the default leaves it. */
    public void adjustLightmapColors(ClientLevel level, float partialTick, float skyDarken, float skyLight,
                                     float blockLight, int pixelX, int pixelY, Vector3f colors) { }

    public static class OverworldEffects extends DimensionSpecialEffects { }
}
