// Stand-in for Minecraft's MultiBufferSource (host API; see README).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
