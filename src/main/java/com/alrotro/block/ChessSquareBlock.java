/*
 * A board square block whose one boolean state switches a red danger tint; while the tint is on,
 * the client shows red dust rising from the square. ChessBoardCoreBlockEntity in this document
 * flips that state on and off as squares are marked and cleared.
 */
package com.alrotro.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.joml.Vector3f;

/** A board square. Its only state, {@link #MARKED}, is the red danger tint. */
public class ChessSquareBlock extends Block {

    /**
     * Stored in the block state, so a tint change is a block-state change that updates clients.
     */
    public static final BooleanProperty MARKED = BooleanProperty.create("marked");

    private static final DustParticleOptions RED =
            new DustParticleOptions(new Vector3f(0.95f, 0.12f, 0.18f), 1.1f);

    public ChessSquareBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Squares start unmarked until the board core sets them.
        registerDefaultState(stateDefinition.any().setValue(MARKED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MARKED);
    }

    /** Red dust drifting up over a marked square. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Spawns dust on about one display tick in three, at a random point just above the top
        // face.
        if (state.getValue(MARKED) && random.nextInt(3) == 0) {
            level.addParticle(RED,
                    pos.getX() + random.nextDouble(),
                    pos.getY() + 1.05,
                    pos.getZ() + random.nextDouble(),
                    0, 0.02, 0);
        }
    }
}
