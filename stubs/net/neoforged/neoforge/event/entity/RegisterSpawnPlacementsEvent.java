// Stand-in for NeoForge's RegisterSpawnPlacementsEvent (host API; see README).
package net.neoforged.neoforge.event.entity;

public class RegisterSpawnPlacementsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public enum Operation { ; }
}
