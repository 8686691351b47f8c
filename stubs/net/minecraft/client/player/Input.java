// Stand-in for Minecraft's Input (host API; see README).
package net.minecraft.client.player;

public class Input {
}
