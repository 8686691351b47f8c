// Stand-in for Minecraft's MapColor (host API; see README).
package net.minecraft.world.level.material;

public class MapColor {
}
