// Stand-in for NeoForge's ExplosionEvent (host API; see README).
package net.neoforged.neoforge.event.level;

public abstract class ExplosionEvent extends net.neoforged.bus.api.Event {
    public static class Detonate extends net.neoforged.neoforge.event.level.ExplosionEvent { }
}
