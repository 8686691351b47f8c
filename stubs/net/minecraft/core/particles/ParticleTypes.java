// Stand-in for Minecraft's ParticleTypes (host API; see README).
package net.minecraft.core.particles;

public class ParticleTypes {
}
