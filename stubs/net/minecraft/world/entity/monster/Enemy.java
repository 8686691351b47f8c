// Stand-in for Minecraft's Enemy (host API; see README).
package net.minecraft.world.entity.monster;

public interface Enemy {
}
