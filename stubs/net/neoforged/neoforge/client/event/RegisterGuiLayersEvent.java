// Stand-in for NeoForge's RegisterGuiLayersEvent (host API; see README).
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public record Entry(ResourceLocation above, ResourceLocation id, LayeredDraw.Layer layer) {}

    private final List<Entry> layers = new ArrayList<>();

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        // NeoForge rejects a duplicate layer id, but this stub simply adds a second entry.
        layers.add(new Entry(other, id, layer));
    }

    public List<Entry> getLayers() { return layers; }
}
