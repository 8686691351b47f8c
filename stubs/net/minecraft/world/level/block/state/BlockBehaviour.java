// Stand-in for Minecraft's BlockBehaviour (host API; see README).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }
    public float getExplosionResistance() { return properties.explosionResistance; }

    protected abstract MapCodec<? extends Block> codec();

    // A codec that rebuilds the block from default properties.
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return MapCodec.unit(() -> factory.apply(Properties.of()));
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) { }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }
    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    /**
     * Only canOcclude decides in this stub; Minecraft lets skylight through when the shape is not
     * a full block and there is no fluid.
     */
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) { return !properties.canOcclude; }
    /**
     * Always 1.0 in this stub; Minecraft gives 0.2 when the collision shape is a full block.
     */
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) { }
    // Drops the block entity when the block itself goes away.
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (state.hasBlockEntity() && !next.is(state.getBlock())) level.removeBlockEntity(pos);
    }

    @FunctionalInterface
    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean isRandomlyTicking;
        boolean requiresCorrectToolForDrops;
        boolean forceSolidOn;
        boolean noLootTable;
        float destroyTime;
        float explosionResistance;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        SoundType soundType = SoundType.STONE;
        /**
         * mapColor and pushReaction start null in this stub, where Minecraft defaults to no map
         * color and a normal push reaction.
         */
        MapColor mapColor;
        PushReaction pushReaction;
        Supplier<? extends Block> lootFrom;
        /**
         * These predicates start null in this stub; Minecraft gives each a default test based on
         * the state's collision shape.
         */
        StatePredicate isViewBlocking, isSuffocating, isRedstoneConductor;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties from = block.properties, p = new Properties();
            p.hasCollision = from.hasCollision; p.canOcclude = from.canOcclude; p.isAir = from.isAir; p.replaceable = from.replaceable;
            p.isRandomlyTicking = from.isRandomlyTicking; p.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
            p.forceSolidOn = from.forceSolidOn; p.noLootTable = from.noLootTable; p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance; p.lightEmission = from.lightEmission; p.soundType = from.soundType;
            p.mapColor = from.mapColor; p.pushReaction = from.pushReaction; p.lootFrom = from.lootFrom;
            p.isViewBlocking = from.isViewBlocking; p.isSuffocating = from.isSuffocating; p.isRedstoneConductor = from.isRedstoneConductor;
            return p;
        }

        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties forceSolidOn() { forceSolidOn = true; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties lootFrom(Supplier<? extends Block> block) { lootFrom = block; return this; }
        public Properties instabreak() { return strength(0.0f); }
        public Properties strength(float both) { return strength(both, both); }
        public Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0.0f, resistance); return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties sound(SoundType type) { soundType = type; return this; }
        public Properties mapColor(MapColor color) { mapColor = color; return this; }
        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }
        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }
        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }
    }
}
