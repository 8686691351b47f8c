// Stand-in for Minecraft's ItemRenderer (host API; see README).
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
