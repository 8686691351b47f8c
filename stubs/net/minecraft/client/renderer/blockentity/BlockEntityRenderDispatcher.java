// Stand-in for Minecraft's BlockEntityRenderDispatcher (host API; see README).
package net.minecraft.client.renderer.blockentity;

/** Holds the block entity renderers; the mod only passes it on. */
public class BlockEntityRenderDispatcher {
}
