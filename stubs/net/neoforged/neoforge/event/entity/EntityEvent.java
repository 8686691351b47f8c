// Stand-in for NeoForge's EntityEvent (host API; see README).
package net.neoforged.neoforge.event.entity;

public abstract class EntityEvent extends net.neoforged.bus.api.Event {
}
