package com.alrotro.block;

import com.alrotro.registry.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Hunter's Trap — a floor snare that snaps shut on a living entity
 * stepping into it, hurts it and roots it in place while the jaws are shut.
 *
 * States:
 *   OPEN  — armed, jaws agape.
 *   HIDDEN — also armed; springs just like OPEN.
 *   SHUT  — jaws snapped shut; whoever is inside is rooted.
 *   SPRUNG — spent; right-click re-arms it to OPEN.
 */
public class HunterTrapBlock extends HorizontalDirectionalBlock {
    /**
     * Codec required by HorizontalDirectionalBlock; it rebuilds the block from its Properties
     * alone, so the constructor must take nothing else.
     */
    public static final MapCodec<HunterTrapBlock> CODEC = simpleCodec(HunterTrapBlock::new);

    /**
     * Serialized names of Trap are stored in saved block states, so renaming a constant's name
     * breaks trap blocks already placed in worlds.
     */
    public static final EnumProperty<Trap> TRAP = EnumProperty.create("trap", Trap.class);

    /** Damage dealt when the trap springs. */
    public static final float DAMAGE = 4.0f;
    /** Ticks the jaws stay shut before going slack to SPRUNG. */
    public static final int HOLD_TICKS = 60;

    /** The jaws agape: a low plate (y=0–2) inset from the block edges. */
    private static final VoxelShape OPEN_SHAPE = Block.box(1, 0, 1, 15, 2, 15);
    /** The jaws shut, in the Z-axis (north/south) orientation. */
    private static final VoxelShape SHUT_SHAPE = Block.box(1, 0, 3, 15, 7, 13);
    /** Same shut jaws for the X-axis (east/west) orientation. */
    private static final VoxelShape SHUT_SHAPE_X = Block.box(3, 0, 1, 13, 7, 15);

    public HunterTrapBlock(BlockBehaviour.Properties props) {
        super(props);
        // Every new trap starts armed and facing north until placement sets the facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TRAP, Trap.OPEN));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // Both properties must be registered here before any setValue on them, including the
        // default state in the constructor.
        b.add(FACING, TRAP);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces the way the placer looks; TRAP keeps its default, so a placed trap is always OPEN.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Both armed states share the flat open plate, so a HIDDEN trap has the same outline as an
        // OPEN one.
        if (state.getValue(TRAP).armed()) return OPEN_SHAPE;
        // Shut jaws are 10 px deep across the facing axis; north and south facing use the Z shape,
        // east and west the X shape.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHUT_SHAPE : SHUT_SHAPE_X;
    }

    // No collision: entities walk into the trap, and movement is only hindered
    // while it is shut (makeStuckInBlock roots the victim).
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    /** Needs a sturdy upward face directly beneath it. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // Only the block directly below counts; a trap over a slab top or fence fails this check.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor,
                                     LevelAccessor level, BlockPos pos, BlockPos nPos) {
        // Losing the support below turns the trap straight into air; updates from other sides keep
        // the normal behaviour.
        return dir == Direction.DOWN && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, dir, neighbor, level, pos, nPos);
    }

    /** A living entity inside the low band (y=0..0.3, x/z 0.1..0.9) springs an
     *  armed trap and is held while it is shut. Spectators, creative-mode players
     *  and crouching players do not spring it. */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Items, arrows and other non-living entities pass through without effect.
        if (!(entity instanceof LivingEntity living)) return;
        // Only a body reaching into the inner floor band counts, so brushing the
        // block's corner does not trigger it.
        AABB hold = new AABB(pos.getX() + 0.1, pos.getY(), pos.getZ() + 0.1,
                             pos.getX() + 0.9, pos.getY() + 0.3, pos.getZ() + 0.9);
        // Example: a trap at y=64 only reacts to boxes reaching down to y 64.0 to 64.3 and 0.1
        // block in from each edge.
        if (!living.getBoundingBox().intersects(hold)) return;

        Trap t = state.getValue(TRAP);
        // This branch runs on both client and server, so the victim's slowed motion matches on
        // each side.
        if (t == Trap.SHUT) {
            // Already clamped: the jaws keep a living victim rooted.
            living.makeStuckInBlock(state, new Vec3(0.02, 0.25, 0.02));
            return;
        }
        // Springing is server-only; the client learns of the SHUT state through the block update.
        if (!t.armed() || level.isClientSide) return;
        // Spectators, creative-mode and crouching players never spring the trap.
        if (living instanceof Player p
                && (p.isSpectator() || p.getAbilities().instabuild || p.isShiftKeyDown())) return;
        // Both OPEN and HIDDEN spring.
        level.setBlock(pos, state.setValue(TRAP, Trap.SHUT), 3);
        // 60 ticks is three seconds at the normal 20 ticks per second.
        level.scheduleTick(pos, this, HOLD_TICKS);
        level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.2f, 0.6f);
        level.playSound(null, pos, SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 1.0f, 0.8f);
        living.hurt(level.damageSources().generic(), DAMAGE);
    }

    /** Whether the entity wears the hunter cloak in its chest slot. */
    public static boolean wearsCloak(LivingEntity entity) {
        // True only for the cloak item in the chest slot; other armour slots are not checked.
        return entity.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.HUNTER_CLOAK.get());
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // After HOLD_TICKS the shut jaws go slack to SPRUNG until re-armed by hand.
        if (state.getValue(TRAP) == Trap.SHUT) {
            // Only a SHUT trap changes here; any other scheduled tick leaves the state as it is.
            level.setBlock(pos, state.setValue(TRAP, Trap.SPRUNG), 3);
            level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.8f, 1.2f);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only a spent trap reacts to an empty hand; other states fall through to normal handling.
        if (state.getValue(TRAP) != Trap.SPRUNG) return InteractionResult.PASS;
        if (!level.isClientSide) {
            // Re-arming always goes to OPEN, never to HIDDEN.
            level.setBlock(pos, state.setValue(TRAP, Trap.OPEN), 3);
            level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1.0f, 0.7f);
        }
        // Reports success on both sides so the client swings the arm while the server changes
        // state.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    public enum Trap implements StringRepresentable {
        OPEN("open"),     // armed, jaws agape
        SHUT("shut"),     // jaws clamped around the victim
        SPRUNG("sprung"), // spent, re-open to re-arm
        HIDDEN("hidden"); // armed as well

        private final String name;
        Trap(String name) { this.name = name; }
        /** Ready to spring on a trespasser (OPEN or HIDDEN). */
        public boolean armed() { return this == OPEN || this == HIDDEN; }
        @Override public String getSerializedName() { return name; }
    }
}
