// Stand-in for Minecraft's Animal (host API; see README).
package net.minecraft.world.entity.animal;

public abstract class Animal extends net.minecraft.world.entity.AgeableMob {
}
