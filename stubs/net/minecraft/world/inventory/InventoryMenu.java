// Stand-in for Minecraft's InventoryMenu (host API; see README).
package net.minecraft.world.inventory;

public class InventoryMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
}
