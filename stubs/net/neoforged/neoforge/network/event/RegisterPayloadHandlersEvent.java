// Stand-in for NeoForge's RegisterPayloadHandlersEvent (host API; see README).
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
