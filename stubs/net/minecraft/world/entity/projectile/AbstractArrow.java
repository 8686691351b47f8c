// Stand-in for Minecraft's AbstractArrow (host API; see README).
package net.minecraft.world.entity.projectile;

public abstract class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
}
