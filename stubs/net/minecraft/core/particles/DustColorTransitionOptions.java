// Stand-in for Minecraft's DustColorTransitionOptions (host API; see README).
package net.minecraft.core.particles;

public class DustColorTransitionOptions implements net.minecraft.core.particles.ParticleOptions {
}
