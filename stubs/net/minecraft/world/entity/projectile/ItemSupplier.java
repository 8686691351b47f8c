// Stand-in for Minecraft's ItemSupplier (host API; see README).
package net.minecraft.world.entity.projectile;

public interface ItemSupplier {
}
