// Stand-in for Minecraft's TextureSheetParticle (host API; see README).
package net.minecraft.client.particle;

public abstract class TextureSheetParticle extends net.minecraft.client.particle.Particle {
}
