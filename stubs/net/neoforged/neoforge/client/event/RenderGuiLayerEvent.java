// Stand-in for NeoForge's RenderGuiLayerEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class RenderGuiLayerEvent extends net.neoforged.bus.api.Event {
    // Posted before a HUD layer is drawn; cancelling skips it.
    public static class Pre extends net.neoforged.neoforge.client.event.RenderGuiLayerEvent implements net.neoforged.bus.api.ICancellableEvent { }
}
