// Stand-in for Minecraft's Path (host API; see README).
package net.minecraft.world.level.pathfinder;

public class Path {
}
