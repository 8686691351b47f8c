// Stand-in for Minecraft's ClientLevel (host API; see README).
package net.minecraft.client.multiplayer;

public class ClientLevel extends net.minecraft.world.level.Level {
}
