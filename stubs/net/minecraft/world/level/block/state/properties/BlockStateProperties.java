// Stand-in for Minecraft's BlockStateProperties (host API; see README).
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
