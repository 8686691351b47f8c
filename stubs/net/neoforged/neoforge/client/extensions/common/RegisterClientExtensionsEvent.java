// Stand-in for NeoForge's RegisterClientExtensionsEvent (host API; see README).
package net.neoforged.neoforge.client.extensions.common;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
