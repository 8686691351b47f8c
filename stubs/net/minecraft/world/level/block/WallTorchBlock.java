// Stand-in for Minecraft's WallTorchBlock (host API; see README).
package net.minecraft.world.level.block;

public class WallTorchBlock extends net.minecraft.world.level.block.TorchBlock {
}
