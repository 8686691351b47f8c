// Stand-in for Minecraft's Containers (host API; see README).
package net.minecraft.world;

public class Containers {
}
