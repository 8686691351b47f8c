// Stand-in for Minecraft's TooltipFlag (host API; see README).
package net.minecraft.world.item;

/**
 * Empty here; Minecraft's TooltipFlag answers isAdvanced and isCreative.
 */
public interface TooltipFlag {
}
