// Stand-in for Minecraft's AgeableMob (host API; see README).
package net.minecraft.world.entity;

public abstract class AgeableMob extends net.minecraft.world.entity.PathfinderMob {
}
