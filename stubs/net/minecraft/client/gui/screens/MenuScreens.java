// Stand-in for Minecraft's MenuScreens (host API; see README).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<T extends net.minecraft.world.inventory.AbstractContainerMenu, U extends Screen> {
        U create(T menu, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.network.chat.Component title);
    }

    // The client's side of a menu opening: its copy of the menu from the type (with the extra data the server
    // wrote), then the screen the started client registered for the type (RegisterMenuScreensEvent), if any.
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int id, Component title, RegistryFriendlyByteBuf data) {
        StandInLoader.Result client = StandInLoader.client();
        var factory = client == null ? null : (ScreenConstructor<T, ?>) client.event(RegisterMenuScreensEvent.class).getScreens().get(type);
        // The menu is made even with no screen registered. Minecraft then only logs a warning.
        T menu = type.create(id, mc.player.getInventory(), data);
        mc.player.containerMenu = menu;
        if (factory != null) mc.setScreen(factory.create(menu, mc.player.getInventory(), title));
    }
}
