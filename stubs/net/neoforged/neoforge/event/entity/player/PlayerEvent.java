// Stand-in for NeoForge's PlayerEvent (host API; see README).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public abstract class PlayerEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
    protected PlayerEvent(Player player) { super(player); }

    @Override
    public Player getEntity() { return (Player) super.getEntity(); }

    public static class PlayerLoggedInEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }
    public static class PlayerLoggedOutEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
        public PlayerLoggedOutEvent(Player player) { super(player); }
    }
    /**
     * This stub carries no flag for a respawn after the end has been conquered, unlike NeoForge's
     * event.
     */
    public static class PlayerRespawnEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
        public PlayerRespawnEvent(Player player) { super(player); }
    }
    /**
     * This stub carries no source or target dimension, unlike NeoForge's event.
     */
    public static class PlayerChangedDimensionEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
        public PlayerChangedDimensionEvent(Player player) { super(player); }
    }
}
