// Stand-in for Minecraft's ChatFormatting (host API; see README).
package net.minecraft;

/**
 * Only these values exist here; Minecraft's enum also has the other colors and RESET.
 */
public enum ChatFormatting {
    DARK_GREEN, DARK_AQUA, DARK_RED, GOLD, GRAY, DARK_GRAY, BLUE, AQUA, RED, LIGHT_PURPLE, YELLOW, BOLD, ITALIC
}
