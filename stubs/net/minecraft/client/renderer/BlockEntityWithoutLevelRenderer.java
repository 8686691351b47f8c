// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer (host API; see README).
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
