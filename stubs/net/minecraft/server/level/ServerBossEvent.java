// Stand-in for Minecraft's ServerBossEvent (host API; see README).
package net.minecraft.server.level;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
}
