// Stand-in for Minecraft's WaterAnimal (host API; see README).
package net.minecraft.world.entity.animal;

public abstract class WaterAnimal extends net.minecraft.world.entity.PathfinderMob {
}
