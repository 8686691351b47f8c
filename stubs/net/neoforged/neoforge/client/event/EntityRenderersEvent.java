// Stand-in for NeoForge's EntityRenderersEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class EntityRenderersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public static class AddLayers extends net.neoforged.neoforge.client.event.EntityRenderersEvent { }
    public static class RegisterLayerDefinitions extends net.neoforged.neoforge.client.event.EntityRenderersEvent { }
    public static class RegisterRenderers extends net.neoforged.neoforge.client.event.EntityRenderersEvent { }
}
