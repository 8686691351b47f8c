// Stand-in for NeoForge's EntityAttributeCreationEvent (host API; see README).
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
