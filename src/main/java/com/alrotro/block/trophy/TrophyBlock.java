/*
 * Floor trophy block tied to one TrophyBoss, with a 16-step rotation chosen at placement, a small
 * fixed shape, and a TrophyBlockEntity like the wall form.
 */
package com.alrotro.block.trophy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Floor trophy of a boss, placed like a skull: it turns in 16 steps to face its placer. */
public class TrophyBlock extends Block implements EntityBlock {

    /**
     * Values run 0-15, each step being 22.5 degrees.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;
    /**
     * An 8x8x8 pixel box centred on the floor of the block.
     */
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 8, 12);

    public final TrophyBoss boss;

    public TrophyBlock(TrophyBoss boss, BlockBehaviour.Properties props) {
        super(props);
        this.boss = boss;
        registerDefaultState(stateDefinition.any().setValue(ROTATION, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(ROTATION);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The placer's yaw is turned 180 degrees so the front faces them, then rounded to the
        // nearest 22.5-degree step and wrapped to 0-15. For example, yaw 90 gives 270 and segment
        // 12, and yaw 0 gives 180 and segment 8.
        return defaultBlockState().setValue(ROTATION, RotationSegment.convertToSegment(ctx.getRotation() + 180.0F));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Floor and wall forms both create a TrophyBlockEntity.
        return new TrophyBlockEntity(pos, state);
    }
}
