// Stand-in for Minecraft's BlockParticleOption (host API; see README).
package net.minecraft.core.particles;

public class BlockParticleOption implements net.minecraft.core.particles.ParticleOptions {
}
