// Stand-in for NeoForge's PlayerInteractEvent (host API; see README).
package net.neoforged.neoforge.event.entity.player;

public abstract class PlayerInteractEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
    public static class LeftClickBlock extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent implements net.neoforged.bus.api.ICancellableEvent { }
    public static class RightClickBlock extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent implements net.neoforged.bus.api.ICancellableEvent { }
    public static class RightClickItem extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent implements net.neoforged.bus.api.ICancellableEvent { }
}
