// Stand-in for Minecraft's BlockPos (host API; see README).
package net.minecraft.core;

public class BlockPos extends net.minecraft.core.Vec3i {
    public static class MutableBlockPos extends net.minecraft.core.BlockPos { }
}
