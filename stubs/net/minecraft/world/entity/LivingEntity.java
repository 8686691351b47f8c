// Stand-in for Minecraft's LivingEntity (host API; see README).
package net.minecraft.world.entity;

public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
}
