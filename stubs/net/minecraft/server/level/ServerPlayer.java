// Stand-in for Minecraft's ServerPlayer (host API; see README).
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
