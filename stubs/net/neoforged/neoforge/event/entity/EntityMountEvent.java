// Stand-in for NeoForge's EntityMountEvent (host API; see README).
package net.neoforged.neoforge.event.entity;

public class EntityMountEvent extends net.neoforged.neoforge.event.entity.EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
}
