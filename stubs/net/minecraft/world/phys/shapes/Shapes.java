// Stand-in for Minecraft's Shapes (host API; see README).
package net.minecraft.world.phys.shapes;

public final class Shapes {
}
