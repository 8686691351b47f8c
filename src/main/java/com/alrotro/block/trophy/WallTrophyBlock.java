package com.alrotro.block.trophy;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Wall trophy of a boss, hung like a wall skull; FACING points away from the wall. */
public class WallTrophyBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public final TrophyBoss boss;

    public WallTrophyBlock(TrophyBoss boss, BlockBehaviour.Properties props) {
        super(props);
        this.boss = boss;
        // NORTH is only a default; placement sets FACING from the clicked face.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING);
    }

    /** Only the side of a block takes a wall trophy; null lets the item fall back to the floor one. */
    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();
        // FACING takes the clicked face itself, which points out from the wall.
        return face.getAxis().isHorizontal() ? defaultBlockState().setValue(FACING, face) : null;
    }

    /** A head-sized box against the wall behind it. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction f = state.getValue(FACING);
        // The box moves 4 pixels against FACING. For example, NORTH gives x 4 to 12 and z 8 to 16,
        // against the south wall; EAST gives x 0 to 8.
        double x = 4 - 4 * f.getStepX(), z = 4 - 4 * f.getStepZ();
        return Block.box(x, 4, z, x + 8, 12, z + 8);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrophyBlockEntity(pos, state);
    }
}
