// Stand-in for Minecraft's ContainerLevelAccess (host API; see README).
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
}
