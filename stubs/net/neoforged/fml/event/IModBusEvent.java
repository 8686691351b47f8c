// Stand-in for NeoForge's IModBusEvent (host API; see README).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
