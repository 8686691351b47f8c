// Stand-in for Minecraft's BlockHitResult (host API; see README).
package net.minecraft.world.phys;

public class BlockHitResult extends net.minecraft.world.phys.HitResult {
}
