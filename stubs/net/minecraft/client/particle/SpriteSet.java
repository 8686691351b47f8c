// Stand-in for Minecraft's SpriteSet (host API; see README).
package net.minecraft.client.particle;

/** A particle type's sprites. */
public interface SpriteSet {
}
