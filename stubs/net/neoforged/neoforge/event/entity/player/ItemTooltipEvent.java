// Stand-in for NeoForge's ItemTooltipEvent (host API; see README).
package net.neoforged.neoforge.event.entity.player;

public class ItemTooltipEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
}
