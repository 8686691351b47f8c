// Stand-in for Minecraft's StairBlock (host API; see README).
package net.minecraft.world.level.block;

public class StairBlock extends net.minecraft.world.level.block.Block {
}
