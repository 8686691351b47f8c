// Stand-in for Minecraft's BlockState (host API; see README).
package net.minecraft.world.level.block.state;

public class BlockState {
}
