// Stand-in for Minecraft's Vec3 (host API; see README).
package net.minecraft.world.phys;

public class Vec3 {
}
