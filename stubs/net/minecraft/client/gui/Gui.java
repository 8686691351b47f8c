// Stand-in for Minecraft's Gui (host API; see README).
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    // Height taken by the right HUD column above the screen bottom; 39 clears the hotbar.
    public int rightHeight = 39;
    // The HUD layers as RegisterGuiLayersEvent gave them (the loader sets them), in order.
    private List<LayeredDraw.Layer> layers = List.of();

    public void setLayers(List<LayeredDraw.Layer> layers) { this.layers = layers; }

    // One frame of the HUD: each layer unless a RenderGuiLayerEvent.Pre listener cancels it, then RenderGuiEvent.Post.
    public void render(GuiGraphics g, DeltaTracker delta) {
        rightHeight = 39;
        // Pre names no layer here, unlike NeoForge's event, so a listener can't cancel one layer
        // alone.
        for (LayeredDraw.Layer layer : layers) if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre()).isCanceled()) layer.render(g, delta);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, delta));
    }
}
