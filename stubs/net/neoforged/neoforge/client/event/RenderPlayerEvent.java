// Stand-in for NeoForge's RenderPlayerEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class RenderPlayerEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends net.neoforged.neoforge.client.event.RenderPlayerEvent implements net.neoforged.bus.api.ICancellableEvent { }
    public static class Post extends net.neoforged.neoforge.client.event.RenderPlayerEvent { }
}
