// Stand-in for Minecraft's ProjectileUtil (host API; see README).
package net.minecraft.world.entity.projectile;

public final class ProjectileUtil {
}
