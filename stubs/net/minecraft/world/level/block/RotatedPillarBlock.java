// Stand-in for Minecraft's RotatedPillarBlock (host API; see README).
package net.minecraft.world.level.block;

public class RotatedPillarBlock extends net.minecraft.world.level.block.Block {
}
