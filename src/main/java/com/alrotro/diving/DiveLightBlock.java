package com.alrotro.diving;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible, non-solid dynamic light source. Callers light a position by repeatedly calling
 * {@link #shine}, which places this block with the given light level or updates the level of the
 * block already there; a block that is not refreshed removes itself after about {@link #LIFE} ticks,
 * leaving water behind if it was waterlogged.
 */
public class DiveLightBlock extends Block implements SimpleWaterloggedBlock {
    public static final MapCodec<DiveLightBlock> CODEC = simpleCodec(DiveLightBlock::new);
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /** Ticks a lit block survives without being refreshed. */
    public static final int LIFE = 8;

    /** Packed pos -> game time a light block was last refreshed, per dimension. */
    private static final Map<ResourceKey<Level>, Long2LongOpenHashMap> LIT = new HashMap<>();

    public DiveLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 15).setValue(WATERLOGGED, false));
    }

    /** Light emission for a state: its LEVEL value. */
    public static int emission(BlockState state) {
        return state.getValue(LEVEL);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL, WATERLOGGED);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    // --- Waterlogging: a light placed into still water keeps the water ---

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    /** Only the air-backed variant lets skylight through. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return !state.getValue(WATERLOGGED);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // Every placement, including a level change through setBlock, schedules the first expiry
        // check LIFE ticks ahead.
        level.scheduleTick(pos, this, LIFE);
    }

    /** Forgets all tracked lights in every dimension. */
    public static void clearAll() {
        LIT.clear();
    }

    private static Long2LongOpenHashMap lit(Level level) {
        return LIT.computeIfAbsent(level.dimension(), d -> new Long2LongOpenHashMap());
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Long2LongOpenHashMap lit = lit(level);
        // A missing entry falls back to a very negative time, so since is huge and the block
        // expires on this tick.
        long since = level.getGameTime() - lit.getOrDefault(pos.asLong(), -4611686018427387904L);
        if (since < LIFE) {
            // Refreshed in the meantime — check again once the lifetime runs out.
            level.scheduleTick(pos, this, (int) (LIFE - since) + 1);
            return;
        }
        lit.remove(pos.asLong());
        // Expired: leave water behind if waterlogged, otherwise air.
        level.setBlock(pos, state.getValue(WATERLOGGED) ? Blocks.WATER.defaultBlockState()
                : Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Marks the position as lit now and places or updates the light block there. Only air and
     * still water sources can take a light; in water the light is placed waterlogged.
     */
    public static void shine(Level level, BlockPos pos, int value, Block block) {
        BlockState state = level.getBlockState(pos);
        Long2LongOpenHashMap lit = lit(level);
        // Stale entries are swept only once the map for this dimension passes 2048 entries.
        // Anything not refreshed for LIFE * 20 = 160 ticks is dropped.
        if (lit.size() > 2048) {
            // Evict entries that stopped being refreshed long ago.
            long now = level.getGameTime();
            lit.long2LongEntrySet().removeIf(e -> now - e.getLongValue() > LIFE * 20L);
        }
        // The timestamp is recorded before any placement so that the tick triggered by onPlace
        // sees it fresh.
        lit.put(pos.asLong(), level.getGameTime());
        if (state.is(block)) {
            // Refresh: only the level is updated, the waterlogged state stays as it is.
            if (state.getValue(LEVEL) != value) {
                // Only the level changes; the waterlogged value carries over because the existing
                // state is reused.
                level.setBlock(pos, state.setValue(LEVEL, value), Block.UPDATE_CLIENTS);
            }
        } else {
            // Place into a still water source (waterlogged) or air; anything else gets no light.
            boolean waterlogged;
            // Only a water source can be waterlogged. Flowing water and any other block are
            // refused, as is air that is not truly air.
            if (state.is(Blocks.WATER) && state.getFluidState().isSource()) {
                waterlogged = true;
            } else if (state.isAir()) {
                waterlogged = false;
            } else {
                lit(level).remove(pos.asLong()); // nothing placed, nothing to track
                return;
            }
            level.setBlock(pos,
                    block.defaultBlockState().setValue(LEVEL, value).setValue(WATERLOGGED, waterlogged),
                    Block.UPDATE_CLIENTS);
        }
    }
}
