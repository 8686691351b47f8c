// Stand-in for NeoForge's RegisterMenuScreensEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public class RegisterMenuScreensEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
