// Stand-in for Minecraft's BlockColor (host API; see README).
package net.minecraft.client.color.block;

@FunctionalInterface
public interface BlockColor {
    // level and pos are null outside a world (e.g. in an inventory).
    int getColor(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.BlockGetter level,
            net.minecraft.core.BlockPos pos, int tintIndex);
}
