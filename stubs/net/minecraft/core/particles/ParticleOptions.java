// Stand-in for Minecraft's ParticleOptions (host API; see README).
package net.minecraft.core.particles;

/**
 * Declares no getType(), which Minecraft's interface requires.
 */
public interface ParticleOptions {
}
