// Stand-in for NeoForge's RenderBlockScreenEffectEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public class RenderBlockScreenEffectEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    public enum OverlayType { ; }
}
