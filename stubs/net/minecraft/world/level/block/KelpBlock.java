// Stand-in for Minecraft's KelpBlock (host API; see README).
package net.minecraft.world.level.block;

public class KelpBlock extends net.minecraft.world.level.block.Block {
}
