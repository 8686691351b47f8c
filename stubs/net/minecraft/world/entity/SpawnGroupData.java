// Stand-in for Minecraft's SpawnGroupData (host API; see README).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
