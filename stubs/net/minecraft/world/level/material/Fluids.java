// Stand-in for Minecraft's Fluids (host API; see README).
package net.minecraft.world.level.material;

public class Fluids {
}
