// Stand-in for NeoForge's LivingDamageEvent (host API; see README).
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingDamageEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
    public static class Post extends net.neoforged.neoforge.event.entity.living.LivingDamageEvent { }
}
