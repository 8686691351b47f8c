// Stand-in for Minecraft's FireworkRocketEntity (host API; see README).
package net.minecraft.world.entity.projectile;

public class FireworkRocketEntity extends net.minecraft.world.entity.projectile.Projectile implements net.minecraft.world.entity.projectile.ItemSupplier {
}
