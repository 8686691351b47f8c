// Stand-in for Minecraft's MenuType (host API; see README).
package net.minecraft.world.inventory;

public class MenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    public interface MenuSupplier<T extends net.minecraft.world.inventory.AbstractContainerMenu> { }
}
