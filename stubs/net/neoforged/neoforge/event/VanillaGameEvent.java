// Stand-in for NeoForge's VanillaGameEvent (host API; see README).
package net.neoforged.neoforge.event;

public class VanillaGameEvent extends net.neoforged.bus.api.Event {
}
