// Stand-in for Minecraft's HorizontalDirectionalBlock (host API; see README).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected HorizontalDirectionalBlock(Properties properties) { super(properties); }

    @Override protected abstract MapCodec<? extends HorizontalDirectionalBlock> codec();

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Leaves a state without FACING unchanged, where Minecraft's version would throw on the
        // missing property.
        return state.hasProperty(FACING) ? state.setValue(FACING, turn(state.getValue(FACING), rotation)) : state;
    }

    // Turns a horizontal direction clockwise (seen from above) by the rotation's quarter turns.
    static Direction turn(Direction d, Rotation rotation) {
        for (int i = 0; i < rotation.ordinal(); i++) d = d.getClockWise();
        return d;
    }
}
