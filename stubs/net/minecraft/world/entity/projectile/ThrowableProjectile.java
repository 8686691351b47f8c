// Stand-in for Minecraft's ThrowableProjectile (host API; see README).
package net.minecraft.world.entity.projectile;

public abstract class ThrowableProjectile extends net.minecraft.world.entity.projectile.Projectile {
}
