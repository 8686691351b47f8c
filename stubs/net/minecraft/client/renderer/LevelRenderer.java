// Stand-in for Minecraft's LevelRenderer (host API; see README).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
