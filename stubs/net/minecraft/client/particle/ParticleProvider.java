// Stand-in for Minecraft's ParticleProvider (host API; see README).
package net.minecraft.client.particle;

public interface ParticleProvider<T extends net.minecraft.core.particles.ParticleOptions> {
}
