// Stand-in for NeoForge's PlayerInteractEvent (host API; see README).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

// Cancelling one of these stops the interaction.
public abstract class PlayerInteractEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
    /**
     * These stub events carry only the player, while NeoForge's also carry the hand, the block
     * position and the face.
     */
    protected PlayerInteractEvent(Player player) { super(player); }

    public static class LeftClickBlock extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent implements net.neoforged.bus.api.ICancellableEvent {
        public LeftClickBlock(Player player) { super(player); }
    }
    public static class RightClickBlock extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent implements net.neoforged.bus.api.ICancellableEvent {
        public RightClickBlock(Player player) { super(player); }
    }
    public static class RightClickItem extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent implements net.neoforged.bus.api.ICancellableEvent {
        public RightClickItem(Player player) { super(player); }
    }
}
