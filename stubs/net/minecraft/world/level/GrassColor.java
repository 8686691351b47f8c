// Stand-in for Minecraft's GrassColor (host API; see README).
package net.minecraft.world.level;

public class GrassColor {
    // Tint only shows on screen; a plain green.
    public static int getDefaultColor() { return 0xFF5DA83A; }
}
