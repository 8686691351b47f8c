// Stand-in for NeoForge's CustomizeGuiOverlayEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class CustomizeGuiOverlayEvent extends net.neoforged.bus.api.Event {
    public static class BossEventProgress extends net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent implements net.neoforged.bus.api.ICancellableEvent { }
}
