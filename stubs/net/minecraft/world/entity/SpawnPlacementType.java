// Stand-in for Minecraft's SpawnPlacementType (host API; see README).
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
