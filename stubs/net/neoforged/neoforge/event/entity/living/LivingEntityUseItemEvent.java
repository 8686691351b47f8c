// Stand-in for NeoForge's LivingEntityUseItemEvent (host API; see README).
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingEntityUseItemEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
    public static class Start extends net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent implements net.neoforged.bus.api.ICancellableEvent { }
}
