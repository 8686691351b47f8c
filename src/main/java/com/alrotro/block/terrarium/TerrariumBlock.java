package com.alrotro.block.terrarium;

import com.alrotro.registry.ModTerrariums;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Anchor of a multi-block display tank. FACING is the front; the tank spans {@code size.w} cells
 * to the front's right and {@code size.d} cells back, the extra cells being {@link TerrariumPartBlock}.
 */
public class TerrariumBlock extends Block implements EntityBlock {

    /**
     * Exposed as TerrariumBlock.FACING so the part and tank code can share it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public final TerrariumSize size;

    public TerrariumBlock(TerrariumSize size, BlockBehaviour.Properties props) {
        super(props);
        this.size = size;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /** World offset of the local cell (x right, y up, z back) of a tank whose front faces {@code facing}. */
    public static BlockPos offset(Direction facing, int x, int y, int z) {
        // Right of the front is its clockwise turn (-sz, sx); back is (-sx, -sz).
        int sx = facing.getStepX(), sz = facing.getStepZ();
        // For example, facing NORTH gives sx 0 and sz -1, so local (1, 0, 1) maps to world (+1, 0,
        // +1): one east and one south.
        return new BlockPos(-sz * x - sx * z, y, sx * x - sz * z);
    }

    /** Substrate slots: the wider tanks are split into a left and a right half. */
    public int substrateSlots() {
        // Only width counts: SMALL gets 1 slot, while MEDIUM and LARGE get 2.
        return size.w > 1 ? 2 : 1;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING);
    }

    /** Faces the placer; refused unless every cell of the footprint is free. */
    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front faces the placer.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        // The check covers the anchor's own cell at (0, 0) as well. Only layer y = 0 is checked,
        // because the tank is one block tall. Returning null cancels the placement.
        for (int x = 0; x < size.w; x++)
            for (int z = 0; z < size.d; z++)
                if (!ctx.getLevel().getBlockState(ctx.getClickedPos().offset(offset(facing, x, 0, z))).canBeReplaced())
                    return null;
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // Changing state within the same block must not place the parts again.
        if (old.is(this)) return;
        Direction facing = state.getValue(FACING);
        // Every cell except the anchor becomes a part block; the footprint check happens only in
        // getStateForPlacement.
        for (int x = 0; x < size.w; x++)
            for (int z = 0; z < size.d; z++)
                if (x != 0 || z != 0)
                    level.setBlock(pos.offset(offset(facing, x, 0, z)), ModTerrariums.PART.get().defaultBlockState(), UPDATE_ALL);
    }

    /** Breaking the tank drops its substrate and clears its part cells. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A state change that keeps this block keeps its substrate and parts.
        if (!state.is(newState.getBlock())) {
            // The substrate is read before super.onRemove, which removes the block entity.
            if (level.getBlockEntity(pos) instanceof TerrariumBlockEntity be)
                for (int i = 0; i < be.substrate().getContainerSize(); i++)
                    Block.popResource(level, pos, be.substrate().getItem(i));
            Direction facing = state.getValue(FACING);
            for (int x = 0; x < size.w; x++)
                for (int z = 0; z < size.d; z++) {
                    BlockPos p = pos.offset(offset(facing, x, 0, z));
                    // Only cells that still hold a part are cleared, so a block that replaced a
                    // part stays.
                    if (level.getBlockState(p).is(ModTerrariums.PART.get()))
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
                }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server; the client just reports success.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TerrariumBlockEntity be) {
            // The client menu reads exactly this one VarInt (ModMenus.TERRARIUM).
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new TerrariumMenu(id, inv, be),
                    Component.translatable("container.hunters_almanac.terrarium")), buf -> buf.writeVarInt(be.count()));
        }
        // SUCCESS on the client so the hand swings, CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TerrariumBlockEntity(pos, state);
    }
}
