// Stand-in for NeoForge's ViewportEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class ViewportEvent extends net.neoforged.bus.api.Event {
    public static class ComputeCameraAngles extends net.neoforged.neoforge.client.event.ViewportEvent { }
    public static class ComputeFogColor extends net.neoforged.neoforge.client.event.ViewportEvent { }
    public static class ComputeFov extends net.neoforged.neoforge.client.event.ViewportEvent { }
    public static class RenderFog extends net.neoforged.neoforge.client.event.ViewportEvent implements net.neoforged.bus.api.ICancellableEvent { }
}
