// Stand-in for Minecraft's Particle (host API; see README).
package net.minecraft.client.particle;

public abstract class Particle {
}
