// Stand-in for NeoForge's ContainerScreenEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class ContainerScreenEvent extends net.neoforged.bus.api.Event {
    public static abstract class Render extends net.neoforged.neoforge.client.event.ContainerScreenEvent { }
}
