// Stand-in for NeoForge's RegisterColorHandlersEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class RegisterColorHandlersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public static class Block extends net.neoforged.neoforge.client.event.RegisterColorHandlersEvent { }
    public static class Item extends net.neoforged.neoforge.client.event.RegisterColorHandlersEvent { }
}
