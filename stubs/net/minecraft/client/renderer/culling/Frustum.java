// Stand-in for Minecraft's Frustum (host API; see README).
package net.minecraft.client.renderer.culling;

/** The camera's view volume; culling only affects what shows on screen. */
public class Frustum {
}
