/*
 * Declares the forge's lit state and creates a HunterForgeBlockEntity for each block. On the
 * server that entity's serverTick runs every tick and is what changes LIT, while clients get no
 * ticker.
 */
package com.alrotro.block;

import com.alrotro.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** The hunter-camp altar. Its block entity lights it at night and summons the Freischutz. */
public class HunterForgeBlock extends Block implements EntityBlock {

    /** Set by the block entity; the block's light level reads it. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public HunterForgeBlock(BlockBehaviour.Properties props) {
        super(props);
        // Every forge starts unlit, whether placed or generated, until its block entity sets LIT.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // LIT must be in the definition, or the setValue in the constructor throws because the
        // state has no such property.
        b.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HunterForgeBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks, and only for the registered forge type; the double cast retypes
        // the method reference to the caller's T.
        return !level.isClientSide && type == ModBlockEntities.HUNTER_FORGE.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<HunterForgeBlockEntity>) HunterForgeBlockEntity::serverTick : null;
    }
}
