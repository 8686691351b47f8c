// Stand-in for Minecraft's LightBlock (host API; see README).
package net.minecraft.world.level.block;

public class LightBlock extends net.minecraft.world.level.block.Block {
}
