// Stand-in for Minecraft's Zombie (host API; see README).
package net.minecraft.world.entity.monster;

public class Zombie extends net.minecraft.world.entity.monster.Monster {
}
