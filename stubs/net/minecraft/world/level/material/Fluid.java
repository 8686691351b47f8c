// Stand-in for Minecraft's Fluid (host API; see README).
package net.minecraft.world.level.material;

public abstract class Fluid {
}
