// Stand-in for NeoForge's ClientTickEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class ClientTickEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends net.neoforged.neoforge.client.event.ClientTickEvent { }
    public static class Post extends net.neoforged.neoforge.client.event.ClientTickEvent { }
}
