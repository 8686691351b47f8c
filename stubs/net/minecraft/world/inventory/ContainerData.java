// Stand-in for Minecraft's ContainerData (host API; see README).
package net.minecraft.world.inventory;

public interface ContainerData {
}
