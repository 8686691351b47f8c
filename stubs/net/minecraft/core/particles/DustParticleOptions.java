// Stand-in for Minecraft's DustParticleOptions (host API; see README).
package net.minecraft.core.particles;

public class DustParticleOptions implements net.minecraft.core.particles.ParticleOptions {
}
