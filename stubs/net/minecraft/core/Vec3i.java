// Stand-in for Minecraft's Vec3i (host API; see README).
package net.minecraft.core;

public class Vec3i {
}
