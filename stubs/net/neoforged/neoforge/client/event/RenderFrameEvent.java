// Stand-in for NeoForge's RenderFrameEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class RenderFrameEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends net.neoforged.neoforge.client.event.RenderFrameEvent { }
}
