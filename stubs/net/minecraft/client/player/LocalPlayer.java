// Stand-in for Minecraft's LocalPlayer (host API; see README).
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.client.player.AbstractClientPlayer {
}
