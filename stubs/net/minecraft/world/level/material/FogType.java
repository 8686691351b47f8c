// Stand-in for Minecraft's FogType (host API; see README).
package net.minecraft.world.level.material;

/**
 * Lacks Minecraft's LAVA and POWDER_SNOW fog types.
 */
public enum FogType {
    WATER, NONE
}
