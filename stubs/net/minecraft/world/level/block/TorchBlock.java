// Stand-in for Minecraft's TorchBlock (host API; see README).
package net.minecraft.world.level.block;

public class TorchBlock extends net.minecraft.world.level.block.Block {
}
