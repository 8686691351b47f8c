// Stand-in for NeoForge's ServerLifecycleEvent (host API; see README).
package net.neoforged.neoforge.event.server;

public abstract class ServerLifecycleEvent extends net.neoforged.bus.api.Event {
}
