// Stand-in for Minecraft's ChestMenu (host API; see README).
package net.minecraft.world.inventory;

public class ChestMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
}
