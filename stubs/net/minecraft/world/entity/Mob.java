// Stand-in for Minecraft's Mob (host API; see README).
package net.minecraft.world.entity;

public abstract class Mob extends net.minecraft.world.entity.LivingEntity {
}
