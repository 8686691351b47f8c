// Stand-in for NeoForge's ClientPlayerNetworkEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class ClientPlayerNetworkEvent extends net.neoforged.bus.api.Event {
    public static class LoggingOut extends net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent { }
}
