// Stand-in for Minecraft's HorizontalDirectionalBlock (host API; see README).
package net.minecraft.world.level.block;

public abstract class HorizontalDirectionalBlock extends net.minecraft.world.level.block.Block {
}
