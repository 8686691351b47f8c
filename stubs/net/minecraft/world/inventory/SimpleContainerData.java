// Stand-in for Minecraft's SimpleContainerData (host API; see README).
package net.minecraft.world.inventory;

public class SimpleContainerData implements net.minecraft.world.inventory.ContainerData {
}
