// Stand-in for Minecraft's RenderType (host API; see README).
package net.minecraft.client.renderer;

public abstract class RenderType {
}
