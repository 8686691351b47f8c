// Stand-in for Minecraft's SeaPickleBlock (host API; see README).
package net.minecraft.world.level.block;

public class SeaPickleBlock extends net.minecraft.world.level.block.Block {
}
