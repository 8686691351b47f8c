// Stand-in for Minecraft's FastColor (host API; see README).
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int red(int c) { return c >> 16 & 0xFF; }
        public static int green(int c) { return c >> 8 & 0xFF; }
        public static int blue(int c) { return c & 0xFF; }
        public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
    }
}
