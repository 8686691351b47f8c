// Stand-in for Minecraft's AbstractContainerMenu (host API; see README).
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
