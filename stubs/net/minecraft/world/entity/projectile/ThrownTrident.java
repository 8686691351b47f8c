// Stand-in for Minecraft's ThrownTrident (host API; see README).
package net.minecraft.world.entity.projectile;

public class ThrownTrident extends net.minecraft.world.entity.projectile.AbstractArrow {
}
