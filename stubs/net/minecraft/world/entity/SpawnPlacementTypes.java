// Stand-in for Minecraft's SpawnPlacementTypes (host API; see README).
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
}
