// Stand-in for Minecraft's MenuScreens (host API; see README).
package net.minecraft.client.gui.screens;

public class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<T extends net.minecraft.world.inventory.AbstractContainerMenu, U extends Screen> {
        U create(T menu, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.network.chat.Component title);
    }
}
