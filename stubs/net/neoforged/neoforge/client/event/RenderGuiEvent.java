// Stand-in for NeoForge's RenderGuiEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class RenderGuiEvent extends net.neoforged.bus.api.Event {
    public static class Post extends net.neoforged.neoforge.client.event.RenderGuiEvent { }
}
