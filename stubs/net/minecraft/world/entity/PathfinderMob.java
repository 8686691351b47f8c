// Stand-in for Minecraft's PathfinderMob (host API; see README).
package net.minecraft.world.entity;

public abstract class PathfinderMob extends net.minecraft.world.entity.Mob {
}
