// Stand-in for Minecraft's SimpleWaterloggedBlock (host API; see README).
package net.minecraft.world.level.block;

/**
 * Empty here; Minecraft's version adds bucket pickup and liquid placing.
 */
public interface SimpleWaterloggedBlock {
}
