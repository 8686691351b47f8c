// Stand-in for Minecraft's Frustum (host API; see README).
package net.minecraft.client.renderer.culling;

public class Frustum {
}
