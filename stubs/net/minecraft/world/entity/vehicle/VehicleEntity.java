// Stand-in for Minecraft's VehicleEntity (host API; see README).
package net.minecraft.world.entity.vehicle;

public abstract class VehicleEntity extends net.minecraft.world.entity.Entity {
}
