package com.alrotro.block;

import com.alrotro.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Controller of the Black King arena, placed by the court template. SOUTH is the unrotated layout;
 * the inherited rotate/mirror turn FACING with the template, and the block entity rotates its
 * local offsets by it.
 */
public class ChessBoardCoreBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Required by HorizontalDirectionalBlock; it rebuilds the block from its properties alone.
     */
    public static final MapCodec<ChessBoardCoreBlock> CODEC = simpleCodec(ChessBoardCoreBlock::new);

    public ChessBoardCoreBlock(BlockBehaviour.Properties props) {
        super(props);
        // SOUTH matches the unrotated layout, so the core of an unrotated court needs no turn.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // FACING must be registered here, or the setValue in the constructor fails.
        b.add(FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChessBoardCoreBlockEntity(pos, state);
    }

    /** The only thing that runs the arena. */
    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; the client gets no ticker. The cast is safe because the type was checked
        // against CHESS_BOARD_CORE first.
        return !level.isClientSide && type == ModBlockEntities.CHESS_BOARD_CORE.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<ChessBoardCoreBlockEntity>) ChessBoardCoreBlockEntity::serverTick : null;
    }
}
