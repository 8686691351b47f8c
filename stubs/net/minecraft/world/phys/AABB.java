// Stand-in for Minecraft's AABB (host API; see README).
package net.minecraft.world.phys;

public class AABB {
}
