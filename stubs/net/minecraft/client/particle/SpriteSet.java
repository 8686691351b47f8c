// Stand-in for Minecraft's SpriteSet (host API; see README).
package net.minecraft.client.particle;

public interface SpriteSet {
}
