// Stand-in for NeoForge's RenderBlockScreenEffectEvent (host API; see README).
package net.neoforged.neoforge.client.event;

// Posted before an in-block or underwater screen overlay is drawn; cancelling hides it.
public class RenderBlockScreenEffectEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    private final OverlayType overlayType;

    public RenderBlockScreenEffectEvent(OverlayType overlayType) { this.overlayType = overlayType; }

    public OverlayType getOverlayType() { return overlayType; }

    public enum OverlayType { BLOCK, WATER }
}
