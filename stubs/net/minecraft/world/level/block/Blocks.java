// Stand-in for Minecraft's Blocks (host API; see README).
package net.minecraft.world.level.block;

public class Blocks {
}
