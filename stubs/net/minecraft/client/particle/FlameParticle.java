// Stand-in for Minecraft's FlameParticle (host API; see README).
package net.minecraft.client.particle;

public class FlameParticle extends net.minecraft.client.particle.TextureSheetParticle {
    public static class Provider implements net.minecraft.client.particle.ParticleProvider<net.minecraft.core.particles.SimpleParticleType> { }
}
