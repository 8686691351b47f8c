// Stand-in for Minecraft's SlabBlock (host API; see README).
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> TYPE = EnumProperty.create("type", SlabType.class);

    public SlabBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(TYPE, SlabType.BOTTOM));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TYPE); }

    // The upper half when clicked from below or high on a side face.
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Never makes DOUBLE from an existing slab, unlike Minecraft's.
        return defaultBlockState().setValue(TYPE, StairBlock.upper(ctx) ? SlabType.TOP : SlabType.BOTTOM);
    }
}
