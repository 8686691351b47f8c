// Stand-in for Minecraft's KelpBlock (host API; see README).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

// Top of a kelp stalk; always stands in a water source.
public class KelpBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_25;

    public KelpBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }

    // Needs a water source here and kelp or a sturdy top face below.
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        FluidState here = level.getFluidState(pos);
        if (!here.is(Fluids.WATER) || !here.isSource()) return false;
        BlockState below = level.getBlockState(pos.below());
        // Magma below counts here when sturdy; Minecraft's kelp will not attach to magma.
        return below.is(this) || below.is(Blocks.KELP_PLANT) || below.isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
