// Stand-in for NeoForge's RegisterKeyMappingsEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public class RegisterKeyMappingsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
