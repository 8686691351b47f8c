// Stand-in for Minecraft's AbstractVillager (host API; see README).
package net.minecraft.world.entity.npc;

public abstract class AbstractVillager extends net.minecraft.world.entity.AgeableMob {
}
