// Stand-in for Minecraft's ZombieModel (host API; see README).
package net.minecraft.client.model;

public class ZombieModel<T extends net.minecraft.world.entity.monster.Zombie> extends net.minecraft.client.model.HumanoidModel<T> {
}
