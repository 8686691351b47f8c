// Stand-in for NeoForge's RenderHandEvent (host API; see README).
package net.neoforged.neoforge.client.event;

// Posted before a first-person hand is drawn; cancelling hides it.
public class RenderHandEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
}
