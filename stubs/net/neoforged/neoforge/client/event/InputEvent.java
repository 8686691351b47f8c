// Stand-in for NeoForge's InputEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class InputEvent extends net.neoforged.bus.api.Event {
    public static class InteractionKeyMappingTriggered extends net.neoforged.neoforge.client.event.InputEvent implements net.neoforged.bus.api.ICancellableEvent { }
}
