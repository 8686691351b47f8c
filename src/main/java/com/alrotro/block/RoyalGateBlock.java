/*
 * A plain block whose only block state is a boolean "white" property, registered in the state
 * definition and defaulting to false.
 */
package com.alrotro.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class RoyalGateBlock extends Block {
    public static final BooleanProperty WHITE = BooleanProperty.create("white");

    public RoyalGateBlock(BlockBehaviour.Properties props) {
        super(props);
        // This works because super(props) has already built stateDefinition through
        // createBlockStateDefinition, so WHITE exists to be set here.
        registerDefaultState(stateDefinition.any().setValue(WHITE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(WHITE);
    }
}
