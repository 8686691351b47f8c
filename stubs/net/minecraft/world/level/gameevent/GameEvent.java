// Stand-in for Minecraft's GameEvent (host API; see README).
package net.minecraft.world.level.gameevent;

public record GameEvent() {
}
