// Stand-in for Minecraft's Camera (host API; see README).
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private FogType fluidInCamera = FogType.NONE;

    public Vec3 getPosition() { return position; }
    public BlockPos getBlockPosition() { return BlockPos.containing(position); }
    public FogType getFluidInCamera() { return fluidInCamera; }
}
