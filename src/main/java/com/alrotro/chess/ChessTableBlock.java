/*
 * A facing block whose use only opens a screen on the client, through the openScreen hook. Its
 * block entity is ticked on the server by ChessTableBlockEntity.serverTick. The block keeps no
 * game state itself; facing is its only state property.
 */
package com.alrotro.chess;

import com.alrotro.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.phys.BlockHitResult;

/** The chess table. Using it opens the chess screen; moves reach the table as ChessTablePayload. */
public class ChessTableBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Required by HorizontalDirectionalBlock through codec(); it rebuilds the block from its
     * properties.
     */
    public static final MapCodec<ChessTableBlock> CODEC = simpleCodec(ChessTableBlock::new);

    /** Set by the client setup to open the chess screen; a no-op on a server. */
    public static Consumer<BlockPos> openScreen = pos -> {};

    public ChessTableBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // FACING comes from the parent class but still has to be added here to exist on the state.
        b.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The table faces its placer: a player looking north places it facing south.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server only reports success. sidedSuccess gives the client a hand swing and the
        // server a consume result.
        if (level.isClientSide) openScreen.accept(pos);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChessTableBlockEntity(pos, state);
    }

    /** Runs the game clock. */
    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks on the server only, and only for the registered table type; the double cast
        // retypes the method reference to the caller's T.
        return !level.isClientSide && type == ModBlockEntities.CHESS_TABLE.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<ChessTableBlockEntity>) ChessTableBlockEntity::serverTick : null;
    }
}
