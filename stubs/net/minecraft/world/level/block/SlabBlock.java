// Stand-in for Minecraft's SlabBlock (host API; see README).
package net.minecraft.world.level.block;

public class SlabBlock extends net.minecraft.world.level.block.Block {
}
