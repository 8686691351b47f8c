// Stand-in for Minecraft's BuiltinDimensionTypes (host API; see README).
package net.minecraft.world.level.dimension;

public class BuiltinDimensionTypes {
}
