// Stand-in for Minecraft's WallBlock (host API; see README).
package net.minecraft.world.level.block;

public class WallBlock extends net.minecraft.world.level.block.Block {
}
