// Stand-in for Minecraft's EntityHitResult (host API; see README).
package net.minecraft.world.phys;

public class EntityHitResult extends net.minecraft.world.phys.HitResult {
}
