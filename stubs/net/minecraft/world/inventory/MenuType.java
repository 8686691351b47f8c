// Stand-in for Minecraft's MenuType (host API; see README).
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x2 =
            new MenuType<>((id, inv) -> new ChestMenu(MenuType.GENERIC_9x2, id, inv, new SimpleContainer(18), 2), FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<ChestMenu> GENERIC_9x6 =
            new MenuType<>((id, inv) -> new ChestMenu(MenuType.GENERIC_9x6, id, inv, new SimpleContainer(54), 6), FeatureFlags.DEFAULT_FLAGS);

    private final MenuSupplier<T> constructor;

    /**
     * requiredFeatures is ignored here; Minecraft keeps it to decide whether the menu type is
     * enabled.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) { this.constructor = constructor; }

    // The client-side menu, built from the window id and the player's inventory.
    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    // The same with the extra data the server wrote on opening (NeoForge's IContainerFactory types read it).
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        return constructor instanceof IContainerFactory<T> f ? f.create(containerId, inventory, data) : create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
