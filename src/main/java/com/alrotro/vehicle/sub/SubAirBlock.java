/*
 * Fills a submarine's dry space with a block that has no outline or collision, lets skylight
 * through, and refuses every fluid. It ticks randomly on the server. On each tick it keeps itself
 * only while some SubmarineEntity within 16 blocks reports the position through pocketHas, and
 * otherwise it becomes a water source. It carries the vanilla LEVEL property with a default of 0,
 * and nothing here changes it.
 */
package com.alrotro.vehicle.sub;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible, non-colliding air that fills a submarine's dry pocket. It turns
 * back into water once no nearby submarine claims its position.
 */
public class SubAirBlock extends Block implements LiquidBlockContainer {

    /**
     * Used by codec(). simpleCodec rebuilds the block from its Properties alone.
     */
    public static final MapCodec<SubAirBlock> CODEC = simpleCodec(SubAirBlock::new);

    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    public SubAirBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // LEVEL is registered by createBlockStateDefinition during super(), so setting it here is
        // valid. This class assigns no other value.
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty outline means the crosshair never selects this block.
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Skylight passing down, together with full shade brightness, lights the pocket as if the
        // block were absent.
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    // Liquids can never be placed into the pocket.
    @Override
    public boolean canPlaceLiquid(@Nullable Player player, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        return false;
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // Refusing here as well makes fluid placement through this interface fail even if
        // canPlaceLiquid was not consulted.
        return false;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Air that no submarine within 16 blocks claims has leaked; water takes it back.
        for (SubmarineEntity sub : level.getEntitiesOfClass(
                SubmarineEntity.class, new AABB(pos).inflate(16.0))) {
            // The search box is the block inflated by 16 on every side, so 33 blocks across. A
            // single submarine claiming the position is enough to keep the air.
            if (sub.pocketHas(pos)) return;
        }
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(pos, Blocks.WATER.defaultBlockState(), UPDATE_ALL);
    }
}
