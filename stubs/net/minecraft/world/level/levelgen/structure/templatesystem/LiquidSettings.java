// Stand-in for Minecraft's LiquidSettings (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Holds only IGNORE_WATERLOGGING; Minecraft also has APPLY_WATERLOGGING.
 */
public enum LiquidSettings {
    IGNORE_WATERLOGGING
}
