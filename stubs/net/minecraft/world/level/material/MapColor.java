// Stand-in for Minecraft's MapColor (host API; see README).
package net.minecraft.world.level.material;

// Map colours only show on maps; each is a plain marker.
public class MapColor {
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor COLOR_BROWN = new MapColor();
    public static final MapColor COLOR_GRAY = new MapColor();
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor();
    public static final MapColor COLOR_PURPLE = new MapColor();
    public static final MapColor COLOR_RED = new MapColor();
    public static final MapColor GOLD = new MapColor();
    public static final MapColor METAL = new MapColor();
    public static final MapColor PODZOL = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor WARPED_NYLIUM = new MapColor();
    public static final MapColor WOOD = new MapColor();
}
