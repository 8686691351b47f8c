// Stand-in for NeoForge's ComputeFovModifierEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public class ComputeFovModifierEvent extends net.neoforged.bus.api.Event {
}
