package com.alrotro.block;

import com.alrotro.registry.ModBlockEntities;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ChessBoardCoreBlockEntity extends BlockEntity {

    /** Board edge length in squares. */
    public static final int SIZE = 8;
    /** Block size of one square on each axis. */
    public static final int CELL = 3;

    // Sealed entrance — structure-local coordinates (relative to the core block).
    private static final int GATE_X0 = 10, GATE_X1 = 12, GATE_Y0 = 2, GATE_Y1 = 5, GATE_Z = -6;
    private static final double GATE_TRIGGER = 4.0;

    // The treasure chamber's gate at the far end.
    private static final int TREASURE_Z = 36;
    private static final int GATE_ROW_TICKS = 6;   // ticks between gate rows breaking away
    private static final int SWEEP_STEP = 5;       // ticks per board row swept
    private static final int SWEEP_HOLD = 12;      // ticks a swept row stays lit

    private boolean opened;
    /** Gate-opening animation progress in ticks; {@code -1} when idle. Runtime only. */
    private int opening = -1;
    // Runtime-only flash state per square
    private final long[] markUntil = new long[SIZE * SIZE];
    private int lit;

    private boolean swept;
    /** Battle state, saved together with the board. */
    private final ChessBattle battle = new ChessBattle(this);

    public ChessBoardCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHESS_BOARD_CORE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ChessBoardCoreBlockEntity be) {
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        // The first server tick after a load clears any red tint left in the world, because
        // markUntil is runtime-only and starts at zero, so tinted blocks would otherwise never
        // expire.
        if (!be.swept) {
            be.swept = true;
            be.clearAll(sl);
            // a core that reloads already opened removes any leftover gate
            if (be.opened) {
                be.removeGate(sl);
            }
        }
        long gt = level.getGameTime();
        if (be.lit > 0) {
            be.expire(sl, gt);
        }

        // once the battle is won the board goes idle
        if (be.opened && be.opening < 0 && be.battle.state() == ChessBattle.State.WON) {
            return;
        }

        if (be.opening >= 0) {
            // the gate is opening — its cinematic owns this tick
            be.tickOpening(sl);
        } else if (!be.opened && gt % 10L == 0L) {
            Vec3 c = be.gateCenter();
            if (sl.getNearestPlayer(c.x, c.y, c.z, GATE_TRIGGER,
                    e -> e instanceof ServerPlayer sp && !sp.isSpectator()) != null) {
                be.beginOpening(sl);
            }
        }
        be.battle.tick(sl);
    }

    /** The board's live battle. */
    public ChessBattle battle() {
        return battle;
    }

    // --- gate opening ceremony ---------------------------------------------------------

    /** Starts the opening: herald message, bell toll and beacon sound. */
    private void beginOpening(ServerLevel level) {
        opening = 0;
        setChanged();
        Vec3 c = gateCenter();
        MutableComponent herald = Component.translatable("message.hunters_almanac.black_king.audience")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC);
        for (ServerPlayer sp : level.getEntitiesOfClass(ServerPlayer.class,
                new AABB(c, c).inflate(40.0))) {
            sp.displayClientMessage(herald, true);
        }
        level.playSound(null, BlockPos.containing(c), SoundEvents.BELL_RESONATE,
                SoundSource.BLOCKS, 2.0F, 0.5F);
        level.playSound(null, BlockPos.containing(c), SoundEvents.BEACON_ACTIVATE,
                SoundSource.BLOCKS, 1.5F, 0.5F);
    }

    /** Removes the whole entrance gate at once. */
    private void removeGate(ServerLevel level) {
        for (int y = GATE_Y0; y <= GATE_Y1; y++) {
            for (int x = GATE_X0; x <= GATE_X1; x++) {
                BlockPos p = rel(x, y, GATE_Z);
                if (level.getBlockState(p).getBlock() instanceof RoyalGateBlock) {
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }

    /** One tick of the opening: breaking gate rows, then the board-sweeping lightwave. */
    private void tickOpening(ServerLevel level) {
        int t = opening++;
        // Gate rows break at t = 20, 26, 32 and 38 (four rows, y = 5 down to 2), so the sweep
        // starts at t = 44, once the last row has had its tick.
        int sweepStart = 20 + 4 * GATE_ROW_TICKS;
        // gate rows break away from the top (y=5) down to y=2
        if (t >= 20 && t < sweepStart && (t - 20) % GATE_ROW_TICKS == 0) {
            // t - 20 counts ticks into the breaking phase, and each GATE_ROW_TICKS step moves down
            // one row from the top.
            int y = GATE_Y1 - (t - 20) / GATE_ROW_TICKS;
            for (int x = GATE_X0; x <= GATE_X1; x++) {
                BlockPos p = rel(x, y, GATE_Z);
                BlockState s = level.getBlockState(p);
                if (s.getBlock() instanceof RoyalGateBlock) {
                    // Event 2001 plays the block-break particles and sound for the state being
                    // removed.
                    level.levelEvent(2001, p, Block.getId(s));
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                }
            }
            level.playSound(null, rel(11, y, GATE_Z), SoundEvents.DEEPSLATE_BRICKS_BREAK,
                    SoundSource.BLOCKS, 1.4F, 0.6F);
        }
        // the lightwave races down the rows once the gate is gone
        int sweepAge = t - sweepStart;
        if (sweepAge >= 0 && sweepAge % SWEEP_STEP == 0 && sweepAge / SWEEP_STEP < SIZE) {
            int row = sweepAge / SWEEP_STEP;
            for (int x = 0; x < SIZE; x++) {
                mark(x, row, SWEEP_HOLD);
            }
            level.playSound(null, BlockPos.containing(squareCenter(CELL, row)),
                    SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.BLOCKS, 1.5F, 0.5F + row * 0.05F);
        }
        // The sweep marks rows at sweepAge 0, 5, ... 35, and each row stays lit for 12 ticks. The
        // opening ends at sweepAge 40 (CELL * 8 + 12 + 4), when the battle starts; with CELL = 3
        // that is t = 84 overall.
        if (sweepAge >= CELL * 8 + SWEEP_HOLD + 4) {
            opening = -1;
            opened = true;
            setChanged();
            battle.start(level);
        }
    }

    // --- marks -------------------------------------------------------------------------

    /** Marks square {@code (x, y)} for {@code ticks}, extending the red tint if already marked. */
    public void mark(int x, int y, int ticks) {
        if (!(level instanceof ServerLevel sl) || !inside(x, y)) {
            return;
        }
        // Index layout is column-major: square (x, y) maps to x * 8 + y. For example, (2, 5) is
        // 21, and expire decodes it back with / and %.
        int i = x * SIZE + y;
        long until = sl.getGameTime() + ticks;
        // Zero means unmarked. lit counts nonzero entries, so it is raised and the blocks tinted
        // only on the first mark. A second mark only extends the deadline and never shortens it.
        if (markUntil[i] == 0L) {
            lit++;
            setSquare(sl, x, y, true);
        }
        markUntil[i] = Math.max(markUntil[i], until);
    }

    /** Clears the red tint of one square immediately. */
    public void unmark(int x, int y) {
        if (!(level instanceof ServerLevel sl) || !inside(x, y)) {
            return;
        }
        int i = x * SIZE + y;
        if (markUntil[i] != 0L) {
            markUntil[i] = 0L;
            lit--;
            setSquare(sl, x, y, false);
        }
    }

    public boolean isMarked(int x, int y) {
        return inside(x, y) && markUntil[x * SIZE + y] != 0L;
    }

    private void expire(ServerLevel sl, long now) {
        for (int i = 0; i < markUntil.length; i++) {
            // A square clears on the first tick where game time has reached its deadline. Only lit
            // > 0 calls this method.
            if (markUntil[i] != 0 && now >= markUntil[i]) {
                markUntil[i] = 0;
                lit--;
                setSquare(sl, i / SIZE, i % SIZE, false);
            }
        }
    }

    /** Clears every mark now. */
    void clearMarks(ServerLevel sl) {
        clearAll(sl);
    }

    // --- victory handoff ---------------------------------------------------------------

    /** Victory reward: the treasure chamber's gate breaks away. */
    void openTreasure(ServerLevel level) {
        // The treasure gate clears in a single call, from the top row downward.
        for (int y = GATE_Y1; y >= GATE_Y0; y--) {
            for (int x = GATE_X0; x <= GATE_X1; x++) {
                BlockPos p = rel(x, y, TREASURE_Z);
                BlockState s = level.getBlockState(p);
                if (s.getBlock() instanceof RoyalGateBlock) {
                    level.levelEvent(2001, p, Block.getId(s));
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
        level.playSound(null, rel(11, 3, TREASURE_Z), SoundEvents.IRON_DOOR_OPEN,
                SoundSource.BLOCKS, 2.0F, 0.5F);
        level.playSound(null, rel(11, 3, TREASURE_Z), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    private void clearAll(ServerLevel level) {
        Arrays.fill(markUntil, 0L);
        lit = 0;
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                setSquare(level, x, y, false);
            }
        }
    }

    private void setSquare(ServerLevel level, int x, int y, boolean marked) {
        for (int dx = 0; dx < CELL; dx++) {
            for (int dz = 0; dz < CELL; dz++) {
                // Each square covers a 3×3 block patch at local y = 1. Only ChessSquareBlock
                // blocks whose state differs are updated, so a repeat call sends nothing to
                // clients.
                BlockPos p = rel(x * CELL + dx, 1, y * CELL + dz);
                BlockState s = level.getBlockState(p);
                if (s.getBlock() instanceof ChessSquareBlock && s.getValue(ChessSquareBlock.MARKED) != marked) {
                    level.setBlock(p, s.setValue(ChessSquareBlock.MARKED, marked), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    // --- geometry ----------------------------------------------------------------------

    public static boolean inside(int x, int y) {
        return x >= 0 && x < SIZE && y >= 0 && y < SIZE;
    }

    /** World centre of square {@code (x, y)}, on top of the board surface. */
    public Vec3 squareCenter(int x, int y) {
        return Vec3.atBottomCenterOf(rel(x * CELL + CELL / 2, 2, y * CELL + CELL / 2));
    }

    /** Square under a world position, or {@code null} off the 24×24 board. */
    @Nullable
    public int[] squareAt(Vec3 pos) {
        // World positions are turned into board-local coordinates by undoing the facing rotation.
        // floorDiv keeps negative offsets off the board; for example, local x = -1 gives column -1
        // and not 0.
        BlockPos local = BlockPos.containing(pos).subtract(worldPosition).rotate(inverse(rotation()));
        // Only local heights 1 through 7 count as standing on the board.
        if (local.getY() < 1 || local.getY() > 7) {
            return null;
        }
        int x = Math.floorDiv(local.getX(), CELL);
        int y = Math.floorDiv(local.getZ(), CELL);
        return inside(x, y) ? new int[]{x, y} : null;
    }

    /**
     * Nearest square to a world position by board-local column and row, clamped to the board:
     * positions past the frame edge read as the edge square.
     */
    public int[] nearestSquare(Vec3 pos) {
        BlockPos local = BlockPos.containing(pos).subtract(worldPosition).rotate(inverse(rotation()));
        int x = Math.max(0, Math.min(SIZE - 1, Math.floorDiv(local.getX(), CELL)));
        int y = Math.max(0, Math.min(SIZE - 1, Math.floorDiv(local.getZ(), CELL)));
        return new int[]{x, y};
    }

    /** World bounds of the whole board and the space above it. */
    public AABB boardBox() {
        Vec3 a = Vec3.atLowerCornerOf(rel(0, 1, 0));
        Vec3 b = Vec3.atLowerCornerOf(rel(CELL * SIZE - 1, 1, CELL * SIZE - 1));
        // The box spans the 24×24 surface and 16 blocks above it. The shift by half a block is
        // needed because both corners are lower corners of blocks, so the far edge would otherwise
        // fall short.
        return new AABB(a, b).expandTowards(0, 16, 0).inflate(0.5).move(0.5, 0.5, 0.5);
    }

    public boolean isOpened() {
        return opened;
    }

    private Vec3 gateCenter() {
        return Vec3.atCenterOf(rel(11, 3, GATE_Z));
    }

    /** World position of a structure-local offset, respecting the core facing. */
    public BlockPos relPos(int x, int y, int z) {
        return rel(x, y, z);
    }

    private BlockPos rel(int x, int y, int z) {
        return worldPosition.offset(new BlockPos(x, y, z).rotate(rotation()));
    }

    /**
     * The structure is laid out facing south. Other facings rotate local offsets about the core
     * block, and a state without FACING is treated as south.
     */
    private Rotation rotation() {
        Direction f = getBlockState().hasProperty(ChessBoardCoreBlock.FACING)
                ? getBlockState().getValue(ChessBoardCoreBlock.FACING) : Direction.SOUTH;
        return switch (f) {
            case WEST -> Rotation.CLOCKWISE_90;
            case NORTH -> Rotation.CLOCKWISE_180;
            case EAST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * CLOCKWISE_180 and NONE are their own inverses.
     */
    private static Rotation inverse(Rotation r) {
        return switch (r) {
            case CLOCKWISE_90 -> Rotation.COUNTERCLOCKWISE_90;
            case COUNTERCLOCKWISE_90 -> Rotation.CLOCKWISE_90;
            default -> r;
        };
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        opened = tag.getBoolean("Opened");
        battle.load(tag);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An opening still running at save time is stored as opened, so after a reload the core
        // strips the whole gate at once instead of replaying the ceremony.
        tag.putBoolean("Opened", opened || opening >= 0);
        battle.save(tag);
    }
}
