// Stand-in for Minecraft's Boat (host API; see README).
package net.minecraft.world.entity.vehicle;

public class Boat extends net.minecraft.world.entity.vehicle.VehicleEntity {
}
