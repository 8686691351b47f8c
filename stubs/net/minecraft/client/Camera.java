// Stand-in for Minecraft's Camera (host API; see README).
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

// The renderer sets the camera up at the camera entity's eye each frame (frames land on tick boundaries).
public class Camera {
    public Vec3 getPosition() {
        Entity e = Minecraft.getInstance().getCameraEntity();
        return e == null ? Vec3.ZERO : e.getEyePosition();
    }

    public BlockPos getBlockPosition() { return BlockPos.containing(getPosition()); }

    /**
     * Lava and powder snow give NONE here, unlike Minecraft.
     */
    public FogType getFluidInCamera() {
        Entity e = Minecraft.getInstance().getCameraEntity();
        return e != null && e.level().getFluidState(getBlockPosition()).is(FluidTags.WATER) ? FogType.WATER : FogType.NONE;
    }
}
