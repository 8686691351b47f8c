// Stand-in for NeoForge's PlayerTickEvent (host API; see README).
package net.neoforged.neoforge.event.tick;

public abstract class PlayerTickEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
    public static class Pre extends net.neoforged.neoforge.event.tick.PlayerTickEvent { }
    public static class Post extends net.neoforged.neoforge.event.tick.PlayerTickEvent { }
}
