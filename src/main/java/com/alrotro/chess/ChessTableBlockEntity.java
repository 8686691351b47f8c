package com.alrotro.chess;

import com.alrotro.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** State for one chess table: the game plus its two seats and settings. */
public class ChessTableBlockEntity extends BlockEntity {

    /** How far a seated player may be from the board and still hold the seat; also the range for table messages. */
    private static final double SEAT_RANGE = 16.0;
    /** How close to the board a player must be to use it. */
    private static final double USE_RANGE = 8.0;

    /** Time controls as [base seconds, increment seconds] pairs; {0,0} means no clock. */
    public static final int[][] TIME_CONTROLS = {{0, 0}, {180, 2}, {300, 0}, {600, 0}, {900, 10}, {1800, 0}};

    private final ChessGame game = new ChessGame();
    @Nullable private java.util.UUID white;
    @Nullable private java.util.UUID black;
    private String whiteName = "";
    private String blackName = "";

    /** Side offering a draw, or -1 for no offer. */
    private int drawOffer = -1;

    /** Index into {@link #TIME_CONTROLS}, or 0 for unlimited. */
    private int timeControl;
    private long whiteMs;
    private long blackMs;
    /** The game-clock tick the current turn started at; only counts down while running. */
    private long turnStart;
    private boolean clockRunning;

    public ChessTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHESS_TABLE.get(), pos, state);
    }

    /** Watches the clock for flags so a timeout ends the game even with nobody moving. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ChessTableBlockEntity table) {
        // Flags are checked only every 5 ticks (a quarter second), so a move can still be refused
        // by the flag check in tryMove before this notices the timeout.
        if (!table.clockRunning || level.getGameTime() % 5 != 0) return;
        if (table.game.result() != ChessGame.Result.ONGOING) return;
        int side = table.game.turn();
        // Time is banked before the result changes, so remainingMs still counts the running turn.
        if (table.remainingMs(side, level.getGameTime()) <= 0) {
            table.stopClock(level.getGameTime());
            table.game.timeout(side);
            table.announceEnd();
            table.changed();
        }
    }

    public ChessGame game() {
        return game;
    }

    @Nullable
    public java.util.UUID seat(int side) {
        return side == ChessGame.WHITE ? white : black;
    }

    public String seatName(int side) {
        return side == ChessGame.WHITE ? whiteName : blackName;
    }

    public int drawOffer() {
        return drawOffer;
    }

    public int timeControl() {
        return timeControl;
    }

    /** Whether this table runs a clock at all. */
    public boolean hasClock() {
        return timeControl > 0;
    }

    /**
     * A side's remaining time in milliseconds, counting down the running turn.
     */
    public long remainingMs(int side, long gameTime) {
        // Sides are 0 for white and 8 for black; any side other than 0 reads black's time.
        long ms = side == ChessGame.WHITE ? whiteMs : blackMs;
        if (clockRunning && side == game.turn() && game.result() == ChessGame.Result.ONGOING) {
            // One tick is 50 ms; from turnStart 100 to gameTime 160 is 60 ticks, or 3000 ms.
            long elapsed = (gameTime - turnStart) * 50L;
            ms -= elapsed;
        }
        // Clamped so a flag that fell between checks reads as 0, never negative.
        return Math.max(0, ms);
    }

    /** Whether a player is close enough to the board to move pieces. */
    public boolean canUse(Player player) {
        return player.distanceToSqr(Vec3.atCenterOf(worldPosition)) <= USE_RANGE * USE_RANGE;
    }

    /** A seat occupant's player may attempt a move; the server rules on legality. */
    public void tryMove(ServerPlayer player, int from, int to, int promotion) {
        if (level == null || !canUse(player) || from < 0 || from > 63 || to < 0 || to > 63) return;
        int side = game.turn();
        var mover = seat(side);
        // Another player may move for a seat only when its occupant is offline or beyond
        // SEAT_RANGE; a successful move then hands the seat over below.
        if (mover != null && !mover.equals(player.getUUID())) {
            Player occupant = level.getPlayerByUUID(mover);
            if (occupant != null && occupant.distanceToSqr(Vec3.atCenterOf(worldPosition)) <= SEAT_RANGE * SEAT_RANGE) {
                player.displayClientMessage(
                        Component.translatable("chess.hunters_almanac.not_your_seat", seatName(side)).withStyle(ChatFormatting.RED),
                        true);
                return;
            }
        }
        long now = level.getGameTime();
        // Rejects moves after time ran out but before serverTick ends the game.
        if (clockRunning && remainingMs(side, now) <= 0) return; // flag already fell
        // Read before the move is made, because afterwards the target square holds the mover's
        // piece.
        boolean capture = game.isCapture(from, to);
        // Also read before the move: afterwards the turn has passed and the mover's clock no longer runs.
        long left = remainingMs(side, now);
        if (!game.tryMove(from, to, promotion)) return;
        // Seats are claimed or taken over by whoever makes the move for that side.
        if (side == ChessGame.WHITE) {
            white = player.getUUID();
            whiteName = player.getGameProfile().getName();
        } else {
            black = player.getUUID();
            blackName = player.getGameProfile().getName();
        }
        // Any move cancels a pending draw offer.
        drawOffer = -1;
        if (hasClock()) {
            // The first move starts the clock without banking time, so the opening move is free
            // and earns no increment.
            if (clockRunning) {
                // Increment is added after the move; with {180, 2} a side with 40000 ms left keeps
                // 42000 ms.
                left += TIME_CONTROLS[timeControl][1] * 1000L;
                if (side == ChessGame.WHITE) whiteMs = left; else blackMs = left;
            }
            clockRunning = true;
            turnStart = now;
        }
        level.playSound(null, worldPosition,
                capture ? SoundEvents.ITEM_FRAME_REMOVE_ITEM : SoundEvents.WOOD_PLACE,
                SoundSource.BLOCKS, 0.7F, capture ? 0.8F : 1.5F);
        if (game.result() != ChessGame.Result.ONGOING) {
            stopClock(now);
            announceEnd();
        } else if (game.inCheck(game.turn())) {
            level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.BLOCKS, 0.7F, 1.2F);
        }
        changed();
    }

    /** The side a seated player plays, or -1 for spectators. */
    public int sideOf(java.util.UUID player) {
        boolean w = player.equals(white);
        boolean b = player.equals(black);
        // One player in both seats acts for the side to move, which may be 0 or 8.
        if (w && b) return game.turn(); // self-play: act for the side to move
        // Returns 0 for white, 8 for black and -1 for a spectator.
        return w ? ChessGame.WHITE : b ? ChessGame.BLACK : -1;
    }

    /** Non-move actions from a client; ids are those of {@link ChessTablePayloadActions}. */
    public void action(ServerPlayer player, int id, int arg) {
        if (level == null || !canUse(player)) return;
        long now = level.getGameTime();
        if (id == ChessTablePayloadActions.TIME_CONTROL) {
            // The clock can only be changed before the first move.
            if (game.moveCount() > 0 || arg < 0 || arg >= TIME_CONTROLS.length) return;
            timeControl = arg;
            whiteMs = blackMs = TIME_CONTROLS[arg][0] * 1000L;
            clockRunning = false;
            changed();
            return;
        }
        // Resigning and draw actions are refused before the first move and after the game has
        // ended.
        if (game.result() != ChessGame.Result.ONGOING || game.moveCount() == 0) return;
        int side = sideOf(player.getUUID());
        if (side < 0) return; // spectators cannot resign or offer draws
        boolean selfPlay = white != null && white.equals(black);
        switch (id) {
            case ChessTablePayloadActions.RESIGN -> {
                stopClock(now);
                game.resign(side);
                announceEnd();
            }
            case ChessTablePayloadActions.OFFER_DRAW -> {
                // Offering when the opponent has already offered counts as accepting it; a
                // self-play offer ends the game straight away.
                if (selfPlay || drawOffer == (side ^ ChessGame.BLACK)) {
                    stopClock(now);
                    game.agreeDraw();
                    announceEnd();
                } else if (drawOffer != side) {
                    drawOffer = side;
                    tellNearby(Component.translatable("chess.hunters_almanac.draw_offered",
                            player.getGameProfile().getName()).withStyle(ChatFormatting.YELLOW));
                }
            }
            case ChessTablePayloadActions.ACCEPT_DRAW -> {
                // side ^ 8 is the opponent, so a side cannot accept its own offer.
                if (drawOffer == (side ^ ChessGame.BLACK)) {
                    stopClock(now);
                    game.agreeDraw();
                    announceEnd();
                }
            }
            case ChessTablePayloadActions.DECLINE_DRAW -> {
                if (drawOffer == (side ^ ChessGame.BLACK)) drawOffer = -1;
            }
            default -> {
            }
        }
        // Runs for every action id, including ones that change nothing.
        changed();
    }

    public void newGame(@Nullable ServerPlayer player) {
        if (player != null && !canUse(player)) return;
        game.reset();
        // Names and seats are cleared together so a stale name never shows for an empty seat.
        white = black = null; // seats are taken by playing the first move
        whiteName = blackName = "";
        drawOffer = -1;
        // The selected time control carries over into the new game.
        whiteMs = blackMs = TIME_CONTROLS[timeControl][0] * 1000L;
        clockRunning = false;
        if (level != null) {
            level.playSound(null, worldPosition, SoundEvents.CHISELED_BOOKSHELF_INSERT,
                    SoundSource.BLOCKS, 0.8F, 0.8F);
        }
        changed();
    }

    /** Banks the running turn's elapsed time and stops the clock. */
    private void stopClock(long now) {
        // Without a running clock the stored times are already current.
        if (!clockRunning) return;
        int side = game.turn();
        long left = remainingMs(side, now);
        if (side == ChessGame.WHITE) whiteMs = left; else blackMs = left;
        clockRunning = false;
    }

    private void announceEnd() {
        if (level == null) return;
        ChessGame.Result result = game.result();
        level.playSound(null, worldPosition,
                result == ChessGame.Result.DRAW ? SoundEvents.NOTE_BLOCK_CHIME.value() : SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.BLOCKS, 0.8F, 1.0F);
        tellNearby(resultText(game).copy().withStyle(ChatFormatting.GOLD));
    }

    private void tellNearby(Component message) {
        if (level == null) return;
        for (Player nearby : level.players()) {
            // Squared distances avoid a square root; SEAT_RANGE 16 compares against 256.
            if (nearby.distanceToSqr(Vec3.atCenterOf(worldPosition)) <= SEAT_RANGE * SEAT_RANGE) {
                nearby.displayClientMessage(message, true);
            }
        }
    }

    public static Component resultText(ChessGame game) {
        String outcome = switch (game.result()) {
            case WHITE_WINS -> "white";
            case BLACK_WINS -> "black";
            default -> "draw";
        };
        // Translation keys are built from the result and the lowercased reason name, so renaming a
        // reason enum constant needs a matching language entry.
        return Component.translatable("chess.hunters_almanac.result." + outcome,
                Component.translatable("chess.hunters_almanac.reason."
                        + game.reason().name().toLowerCase(java.util.Locale.ROOT)));
    }

    private void changed() {
        setChanged();
        if (level != null) {
            // Flag 3 notifies neighbours and sends the change to clients, which then receive
            // getUpdatePacket.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Game")) game.load(tag.getCompound("Game"));
        else game.reset();
        white = tag.hasUUID("White") ? tag.getUUID("White") : null;
        black = tag.hasUUID("Black") ? tag.getUUID("Black") : null;
        whiteName = tag.getString("WhiteName");
        blackName = tag.getString("BlackName");
        // A tag missing DrawOffer means no offer; getInt would otherwise give 0, which is white's
        // side.
        drawOffer = tag.contains("DrawOffer") ? tag.getInt("DrawOffer") : -1;
        // Clamped so a saved index outside the table cannot index TIME_CONTROLS out of bounds.
        timeControl = Math.max(0, Math.min(TIME_CONTROLS.length - 1, tag.getInt("TimeControl")));
        whiteMs = tag.getLong("WhiteMs");
        blackMs = tag.getLong("BlackMs");
        // TurnStart is a game tick, so a running clock keeps counting against game time across a
        // reload.
        turnStart = tag.getLong("TurnStart");
        clockRunning = tag.getBoolean("ClockRunning");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Game", game.save());
        if (white != null) tag.putUUID("White", white);
        if (black != null) tag.putUUID("Black", black);
        tag.putString("WhiteName", whiteName);
        tag.putString("BlackName", blackName);
        tag.putInt("DrawOffer", drawOffer);
        tag.putInt("TimeControl", timeControl);
        tag.putLong("WhiteMs", whiteMs);
        tag.putLong("BlackMs", blackMs);
        tag.putLong("TurnStart", turnStart);
        tag.putBoolean("ClockRunning", clockRunning);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Clients receive the full saved state, including seats, names and clock times.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
