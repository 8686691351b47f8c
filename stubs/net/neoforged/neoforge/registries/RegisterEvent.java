// Stand-in for NeoForge's RegisterEvent (host API; see README).
package net.neoforged.neoforge.registries;

public class RegisterEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
