// Stand-in for Minecraft's VoxelShape (host API; see README).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
