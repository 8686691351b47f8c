// Stand-in for Minecraft's SpawnPlacements (host API; see README).
package net.minecraft.world.entity;

public class SpawnPlacements {
}
