// Stand-in for NeoForge's MovementInputUpdateEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public class MovementInputUpdateEvent extends net.neoforged.bus.api.Event {
}
