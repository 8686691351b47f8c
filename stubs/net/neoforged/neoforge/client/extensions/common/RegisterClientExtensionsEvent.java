// Stand-in for NeoForge's RegisterClientExtensionsEvent (host API; see README).
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    static final Map<Item, IClientItemExtensions> ITEMS = new LinkedHashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            if (ITEMS.putIfAbsent(item, extensions) != null) throw new IllegalStateException("Duplicate client extensions for " + item);
        }
    }

    public Map<Item, IClientItemExtensions> getItems() { return ITEMS; }
}
