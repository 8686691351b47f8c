// Stand-in for Minecraft's OverlayTexture (host API; see README).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
