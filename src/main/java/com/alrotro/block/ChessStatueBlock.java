package com.alrotro.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Decorative chess statue on a square base; the piece sets how tall its shape is. */
public class ChessStatueBlock extends Block {

    private final VoxelShape shape;

    /** {@code height} is the shape's height in pixels (16 = a full block). */
    public ChessStatueBlock(BlockBehaviour.Properties properties, int height) {
        super(properties);
        // Centred 12x12-pixel base; height sets only the top. For example, 24 reaches one and a
        // half blocks. A single shape is shared by every state.
        this.shape = Block.box(2, 0, 2, 14, height, 14);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shape;
    }
}
