// Stand-in for Minecraft's Heightmap (host API; see README).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types implements net.minecraft.util.StringRepresentable { ; }
}
