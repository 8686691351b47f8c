// Stand-in for NeoForge's LivingEvent (host API; see README).
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
    public static class LivingVisibilityEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent { }
}
