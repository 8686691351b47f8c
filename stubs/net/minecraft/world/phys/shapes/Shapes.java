// Stand-in for Minecraft's Shapes (host API; see README).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/**
 * ~25: Min above max gives an empty shape here; Minecraft's Shapes.box throws instead.
 */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return x0 >= x1 || y0 >= y1 || z0 >= z1 ? EMPTY : new VoxelShape(new AABB(x0, y0, z0, x1, y1, z1));
    }
}
