/*
 * Runs a server-side boss fight as a four-state machine (IDLE, STARTING, ACTIVE, WON) that
 * advances one step each time the owning board block entity calls tick. IDLE checks every tenth
 * game tick for a player standing on a square and then calls start. STARTING spawns the King and
 * his pieces, either through a timed intro or all at once, and then switches to ACTIVE. ACTIVE
 * repeats a 60-tick beat: plan fills the shared plans list and marks squares, execute moves the
 * units, and impact damages players and empties the list. onUnitDied, win and reset change the
 * shared units, king and zones state, and save/load keep only enough to find the living entities
 * again after a reload.
 */
package com.alrotro.block;

import com.alrotro.entity.chess.BlackKingEntity;
import com.alrotro.entity.chess.ChessPieceEntity;
import com.alrotro.entity.chess.ChessUnitEntity;
import com.alrotro.entity.chess.FallingChessPieceEntity;
import com.alrotro.network.BlackKingCutscenePayload;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * The Black King, fought as a turn-based chess match on the 8×8 board.
 *
 * <p>Each board <em>beat</em> every piece plans a move against where the players
 * currently stand and telegraphs the squares it will attack; the pieces then move,
 * and a few ticks later the attacks land. Every third capture puts the King in
 * check: he kneels unshielded for a while. Once all pieces are captured the King
 * stands alone and rains falling pieces on the players.
 */
public class ChessBattle {
    /** Ticks between board beats. */
    private static final int BEAT = 60;
    /** Ticks telegraphing planned moves before they resolve. */
    private static final int TELEGRAPH = 30;
    /** Tick within a beat when the attacks land. */
    private static final int IMPACT = 38;
    /** Ticks from opening to combat when the intro is skipped. */
    private static final int START_TICKS = 60;
    /** How long the King kneels in check. */
    private static final int CHECK_TICKS = 200;
    /** Arena emptied this long ends the battle. */
    private static final int ABANDON_TICKS = 600;
    /** Ticks allowed to find the King again after a reload. */
    private static final int RELINK_GRACE = 60;

    /** Ticks of the intro cutscene before combat. */
    public static final int INTRO_TICKS = 170;
    /** Ticks into the intro when the King stands. */
    public static final int INTRO_RISE = 50;
    /** Ticks when the King descends to the board. */
    public static final int INTRO_DESCEND = 70;
    /** Ticks the King's descent takes. */
    public static final int INTRO_DESCEND_TICKS = 30;
    /** Ticks when the pieces begin appearing, one by one. */
    public static final int INTRO_PIECES = 100;
    /** Ticks between each piece's appearance. */
    public static final int INTRO_PIECE_STEP = 4;
    /** Ticks when the King speaks, once all pieces are placed. */
    public static final int INTRO_SPEAK = 140;

    /** Start positions as {kind, file, rank} — rank 7 is the King's rank. */
    private static final int[][] START_PIECES = {
        {3, 1, 6}, {3, 6, 6}, {3, 2, 6}, {3, 5, 6}, {3, 3, 6}, {3, 4, 6}, // pawns  (kind 3)
        {1, 1, 7}, {1, 6, 7},                                             // knights
        {2, 2, 7}, {0, 0, 7}                                              // bishop, rook
    };

    /**
     * Knight jump offsets as {file delta, rank delta}; planKnight tries each one from the knight's
     * current square.
     */
    private static final int[][] KNIGHT_JUMPS = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};
    /**
     * Orthogonal steps, used for the knight's landing burst and the rook's charge directions.
     */
    private static final int[][] ORTHO = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    /**
     * Diagonal steps that planBishop walks to collect the squares a bishop can stand on.
     */
    private static final int[][] DIAG = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

    /**
     * Red dust drawn on every attacked square at impact and around each pending Edict zone.
     */
    private static final DustParticleOptions RED =
        new DustParticleOptions(new Vector3f(1.0f, 0.15f, 0.2f), 1.6f);
    /**
     * Gold dust shown where a unit is placed and at both ends of a castling swap.
     */
    private static final DustParticleOptions GOLD =
        new DustParticleOptions(new Vector3f(0.95f, 0.75f, 0.25f), 1.4f);

    /**
     * The attack kind a planner picks; it decides the damage source, knockback, sound and
     * particles at impact, and NONE marks a quiet move or a wait.
     */
    private enum Attack { NONE, STAB, LEAP, BEAM, CHARGE, EDICT }

    /** A piece's plan for the current beat. */
    private static final class Plan {
        final ChessUnitEntity unit;
        /**
         * The destination starts at the unit's own square, so a plan that never sets it leaves the
         * unit in place and execute skips the move.
         */
        int toFile;
        int toRank;
        /**
         * Attacked squares as {file, rank}; when the list is empty nothing is marked and impact
         * deals no damage for this plan.
         */
        final List<int[]> attack = new ArrayList<>();
        Attack type = Attack.NONE;
        /**
         * Charge direction, set only by planRook, used at impact to push hit players further along
         * the rook's line.
         */
        int dirFile;
        int dirRank;
        /**
         * When set, impact replaces this pawn with a queen instead of attacking.
         */
        boolean promote;
        /**
         * Non-null only on the King's castling plan; execute then swaps the King with this rook
         * instead of sliding him.
         */
        @Nullable ChessUnitEntity castleWith;

        /**
         * A new plan holds the unit where it stands, with no attack.
         */
        Plan(ChessUnitEntity unit) {
            this.unit = unit;
            this.toFile = unit.file();
            this.toRank = unit.rank();
        }
    }

    /** A player projected onto the board — or standing off it entirely. */
    private record Target(ServerPlayer player, int file, int rank, boolean onBoard) {}

    /**
     * Current phase; save stores STARTING as ACTIVE so that a reload goes through relinking.
     */
    private State state = State.IDLE;

    /**
     * Owning block entity; it supplies square geometry, square marks, the treasure and setChanged
     * for persistence.
     */
    private final ChessBoardCoreBlockEntity board;
    /**
     * In STARTING it counts ticks since the fight began; in ACTIVE it is the position within the
     * beat, from 0 to BEAT - 1.
     */
    private int timer;
    /** Pieces captured so far; every third capture puts the King in check. */
    private int captured;
    /**
     * Counts down once per ACTIVE tick while the King kneels in check; reaching zero reshields him
     * if pieces remain.
     */
    private int checkTicks;
    /**
     * Counted in King plans, not ticks: planKing lowers it once per call, and no call happens
     * while the King kneels.
     */
    private int edictCooldown;
    /**
     * Also counted in King plans; set to 10 after each castling.
     */
    private int castleCooldown;
    /**
     * Grows by 20 at each 20-tick check that finds no player in the arena, and resets to 0 when
     * one is found.
     */
    private int emptyTicks;
    /** −1 once relinked; counts up after a reload. */
    private int relinkWait = -1;
    /** Only the first fight shows the cutscene. */
    private boolean introShown;
    /**
     * True while the current STARTING phase is running the cutscene timeline rather than the
     * instant spawn.
     */
    private boolean intro;

    /**
     * The pieces on the board, excluding the King; piecesLeft removes dead entries from it.
     */
    private final List<ChessUnitEntity> units = new ArrayList<>();
    /**
     * Null while idle, after a win, and after a reload until relink finds the King.
     */
    private @Nullable BlackKingEntity king;
    /**
     * Rebuilt at each beat start and cleared at impact; when the King plans, his plan is always
     * added first.
     */
    private final List<Plan> plans = new ArrayList<>();
    /**
     * Pending Edict strikes, fired by tickZones once their game time is reached.
     */
    private final List<Zone> zones = new ArrayList<>();

    /** Rain beat counter: every third beat the nearest player gets a heavy drop. */
    private int rainBeat;

    /** A deferred Royal Edict strike. */
    private record Zone(Vec3 pos, long fireAt) {}

    /**
     * Created by the board block entity, which afterwards drives it through tick, save and load.
     */
    ChessBattle(ChessBoardCoreBlockEntity board) {
        this.board = board;
    }

    /**
     * Exposes the current phase to the board block entity and its callers.
     */
    public State state() {
        return state;
    }

    /**
     * Called once per server tick. IDLE waits for the board to be opened and scans for players
     * only on every tenth game tick; WON does nothing.
     */
    void tick(ServerLevel level) {
        switch (state) {
            case IDLE -> {
                if (!board.isOpened()) return;
                if (level.getGameTime() % 10 != 0) return;
                if (anyoneOnBoard(level)) {
                    start(level);
                }
            }
            case STARTING -> tickStarting(level);
            case ACTIVE -> tickActive(level);
            default -> {}
        }
    }

    /**
     * Only IDLE can start. With edictCooldown at 2, the first King plan lowers it to 1 and the
     * second to 0, so the earliest Edict comes on the King's second plan. introShown is left as it
     * is, so the cutscene plays only once for this board.
     */
    void start(ServerLevel level) {
        if (state != State.IDLE) return;
        state = State.STARTING;
        timer = 0;
        captured = 0;
        checkTicks = 0;
        edictCooldown = 2;
        castleCooldown = 0;
        emptyTicks = 0;
        board.setChanged();
    }

    /**
     * t is the value before the increment, so the first call sees 0 and performs the one-time
     * spawn choice.
     */
    private void tickStarting(ServerLevel level) {
        int t = timer++;
        if (t == 0) {
            intro = !introShown;
            if (intro) {
                introShown = true;
                beginIntro(level);
            } else {
                // Intro already seen: everything spawns at once.
                broadcast(level, Component.translatable("message.hunters_almanac.black_king.begin")
                                          .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);
                // The instant path puts every unit on the board on the first tick and then waits
                // START_TICKS.
                spawnAll(level);
            }
        }
        // The intro timeline runs on every STARTING tick, including t == 0.
        if (intro) tickIntro(level, t);
        // With the intro, ACTIVE begins on the call where t reaches 170, that is the 171st
        // STARTING tick; without it, on the call where t reaches 60.
        if (t >= (intro ? INTRO_TICKS : START_TICKS)) {
            state = State.ACTIVE;
            timer = 0;
            board.setChanged();
        }
    }

    /**
     * relinkWait >= 0 means the battle was just loaded; relink returns false until the King is
     * found, so the beat stays frozen until then.
     */
    private void tickActive(ServerLevel level) {
        if (relinkWait >= 0 && !relink(level)) return;
        // A dead King that is still referenced makes this return every tick until onUnitDied runs
        // win; a null King, for example after a failed entity creation, resets the battle.
        if (king == null || !king.isAlive()) {
            if (king == null) reset(level);
            return;
        }

        // Checked on every 20th game tick, so ABANDON_TICKS of 600 means 30 checks in a row with
        // nobody alive in the arena.
        if (level.getGameTime() % 20 == 0) {
            if (arenaPlayers(level).isEmpty()) {
                emptyTicks += 20;
                if (emptyTicks >= ABANDON_TICKS) {
                    reset(level);
                    return;
                }
            } else {
                emptyTicks = 0;
            }
        }

        // check expires
        if (checkTicks > 0 && --checkTicks == 0 && piecesLeft() > 0) {
            // The countdown only runs while it is positive; if the capture that caused the check
            // left no pieces, the King is not reshielded and stays exposed.
            king.setShielded(true);
            king.setKneeling(false);
            king.updateBar();
            level.playSound(null, king.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                SoundSource.HOSTILE, 2.0f, 0.6f);
        }

        // Edict zones fire on game time, independent of where the beat stands.
        tickZones(level);

        // ── board beat ────────────────────────────────────────────
        int t = timer++;
        // Beat layout: plan at tick 0, moves at 30, hits at 38, then idle until the timer wraps at
        // 60. Marks last TELEGRAPH + 10 = 40 ticks, so they are still visible at the hit.
        if (t == 0) {
            plan(level, arenaPlayers(level));
        } else if (t == TELEGRAPH) {
            execute(level);
        } else if (t == IMPACT) {
            impact(level);
        }
        // Wrapping to 0 makes the next tick plan again.
        if (timer >= BEAT) timer = 0;
    }

    // ── opening sequence ──────────────────────────────────────────

    /** Where the King starts the intro, above the throne. */
    private Vec3 thronePos() {
        // A fixed spot relative to the board, raised half a block, where the kneeling King waits
        // during the intro.
        return Vec3.atBottomCenterOf(board.relPos(11, 4, 29)).add(0, 0.5, 0);
    }

    /**
     * Clears any leftover units, plans, zones and marks, then creates the King kneeling above the
     * throne. If creation fails, king is not assigned and tickIntro does nothing.
     */
    private void beginIntro(ServerLevel level) {
        units.clear(); plans.clear(); zones.clear();
        board.clearMarks(level);

        BlackKingEntity k = ModEntities.BLACK_KING.get().create(level);
        if (k == null) return;
        king = k;

        Vec3 start = thronePos();
        Vec3 center = boardCenter();
        // The King is bound to square (4,7) while still standing at the throne; the descent at
        // INTRO_DESCEND then slides him onto it.
        k.bind(board.getBlockPos(), 4, 7);
        k.moveTo(start.x, start.y, start.z, 0, 0);
        k.face(center);
        k.setKneeling(true);
        k.finalizeSpawn(level, level.getCurrentDifficultyAt(k.blockPosition()), MobSpawnType.EVENT, null);
        level.addFreshEntity(k);
        level.playSound(null, BlockPos.containing(start), ModSounds.BLACK_KING_SPEAK.get(),
            SoundSource.HOSTILE, 3.0f, 0.8f);

        BlackKingCutscenePayload payload = new BlackKingCutscenePayload(
            k.getId(), start.x, start.y, start.z, center.x, center.y, center.z);
        // Every non-spectator within 16 blocks of the arena receives the cutscene payload with the
        // King's id, start point and board centre.
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, arenaBox().inflate(16.0))) {
            if (!p.isSpectator())
                PacketDistributor.sendToPlayer(p, payload);
        }
    }

    /** Centre of the board in world space. */
    private Vec3 boardCenter() {
        // The midpoint of the centres of squares (3,3) and (4,4), which is the middle of an 8×8
        // board.
        return board.squareCenter(3, 3).add(board.squareCenter(4, 4)).scale(0.5);
    }

    /**
     * Timeline from the constants: he stands at 50, descends from 70 over 30 ticks and arrives at
     * 100, pieces appear from 100 every 4 ticks, and he speaks at 140.
     */
    private void tickIntro(ServerLevel level, int t) {
        BlackKingEntity k = king;
        if (k == null || !k.isAlive()) return;

        if (t == INTRO_RISE) {
            k.setKneeling(false);
            level.playSound(null, k.blockPosition(), ModSounds.BLACK_KING_CHECK.get(),
                SoundSource.HOSTILE, 2.0f, 1.3f);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, k.getX(), k.getY() + 0.5, k.getZ(),
                20, 0.8, 0.3, 0.8, 0.01);
        }
        if (t == INTRO_DESCEND) {
            k.slideTo(board.squareCenter(4, 7), INTRO_DESCEND_TICKS, 0);
            level.playSound(null, k.blockPosition(), SoundEvents.DEEPSLATE_BRICKS_STEP,
                SoundSource.HOSTILE, 2.0f, 0.5f);
        }

        // The pieces appear one after another.
        int index = (t - INTRO_PIECES) / INTRO_PIECE_STEP;
        // Trace: t = 100 gives index 0 and t = 136 gives index 9, the last of the ten start
        // pieces; at t = 140 index 10 fails the length check. Before 100 the index is negative,
        // but the t >= INTRO_PIECES test rules those ticks out.
        if (t >= INTRO_PIECES && (t - INTRO_PIECES) % INTRO_PIECE_STEP == 0 && index < START_PIECES.length) {
            int[] s = START_PIECES[index];
            // The kind codes of START_PIECES: 0 rook, 1 knight, 2 bishop, anything else pawn;
            // spawnAll uses the same mapping.
            EntityType<? extends ChessPieceEntity> type = switch (s[0]) {
                case 0  -> ModEntities.CHESS_ROOK.get();
                case 1  -> ModEntities.CHESS_KNIGHT.get();
                case 2  -> ModEntities.CHESS_BISHOP.get();
                default -> ModEntities.CHESS_PAWN.get();
            };
            spawnPiece(level, type, board.getBlockPos(), s[1], s[2]);
            // Refreshed after each arrival so the King's piece count rises along with the pieces.
            updateKing();
        }

        if (t == INTRO_SPEAK) {
            // The facing offset points from square (0,1) to square (0,0), toward rank 0, the
            // direction pawns advance.
            k.face(k.position().add(board.squareCenter(0, 0).subtract(board.squareCenter(0, 1))));
            broadcast(level, Component.translatable("message.hunters_almanac.black_king.begin")
                                      .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);
            level.playSound(null, k.blockPosition(), ModSounds.BLACK_KING_SPEAK.get(),
                SoundSource.HOSTILE, 3.0f, 1.0f);
            level.playSound(null, k.blockPosition(), SoundEvents.WITHER_SPAWN,
                SoundSource.HOSTILE, 0.6f, 0.6f);
        }
    }

    // ── spawn, reset, relink ──────────────────────────────────────

    private void spawnAll(ServerLevel level) {
        // The same setup as the intro, without the timeline: the King goes straight onto (4,7) and
        // every start piece appears on the same tick.
        units.clear(); plans.clear(); zones.clear();
        board.clearMarks(level);
        BlockPos core = board.getBlockPos();

        BlackKingEntity k = ModEntities.BLACK_KING.get().create(level);
        if (k == null) return;
        king = k;
        place(level, k, core, 4, 7);

        for (int[] s : START_PIECES) {
            EntityType<? extends ChessPieceEntity> type = switch (s[0]) {
                case 0  -> ModEntities.CHESS_ROOK.get();
                case 1  -> ModEntities.CHESS_KNIGHT.get();
                case 2  -> ModEntities.CHESS_BISHOP.get();
                default -> ModEntities.CHESS_PAWN.get();
            };
            spawnPiece(level, type, core, s[1], s[2]);
        }
        updateKing();

        Vec3 front = board.squareCenter(4, 7);
        level.playSound(null, BlockPos.containing(front), SoundEvents.WITHER_SPAWN,
            SoundSource.HOSTILE, 0.8f, 0.6f);
        level.playSound(null, BlockPos.containing(front), ModSounds.BLACK_KING_SPEAK.get(),
            SoundSource.HOSTILE, 3.0f, 1.0f);
    }

    private void spawnPiece(ServerLevel level, EntityType<? extends ChessPieceEntity> type,
                            BlockPos core, int f, int r) {
        // A failed entity creation quietly leaves that square empty.
        ChessPieceEntity p = type.create(level);
        if (p != null) place(level, p, core, f, r);
    }

    /**
     * Binds the entity to its square, centres it there facing toward rank 0, and adds it to the
     * world. The King is kept out of units so that piecesLeft counts only pieces.
     */
    private void place(ServerLevel level, ChessUnitEntity e, BlockPos core, int f, int r) {
        Vec3 c = board.squareCenter(f, r);
        e.bind(core, f, r);
        e.moveTo(c.x, c.y, c.z, 0, 0);
        e.face(c.add(board.squareCenter(0, 0).subtract(board.squareCenter(0, 1))));
        e.finalizeSpawn(level, level.getCurrentDifficultyAt(e.blockPosition()), MobSpawnType.EVENT, null);
        level.addFreshEntity(e);
        if (!(e instanceof BlackKingEntity)) units.add(e);

        level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y + 0.5, c.z, 16, 0.5, 0.4, 0.5, 0.02);
        level.sendParticles(GOLD, c.x, c.y + 0.2, c.z, 12, 0.7, 0.1, 0.7, 0);
        level.playSound(null, BlockPos.containing(c), SoundEvents.DEEPSLATE_BRICKS_PLACE,
            SoundSource.HOSTILE, 1.2f, 0.7f);
    }

    /** Discards all units and returns the battle to idle. */
    void reset(ServerLevel level) {
        // Every unit and the King are removed from the world; relinkWait goes back to -1 so that a
        // later ACTIVE state does not start by relinking.
        for (ChessUnitEntity u : units) u.discard();
        if (king != null) king.discard();
        units.clear();
        king = null;
        plans.clear();
        zones.clear();
        board.clearMarks(level);
        state = State.IDLE;
        timer = 0;
        relinkWait = -1;
        board.setChanged();
    }

    /** Rebinds to the surviving units after a reload. */
    private boolean relink(ServerLevel level) {
        // Rebuilds units and king from living entities inside the arena box whose core matches
        // this board, so only units of this board are taken. It runs on every ACTIVE tick until it
        // succeeds or gives up.
        units.clear();
        king = null;
        BlockPos core = board.getBlockPos();
        for (ChessUnitEntity e : level.getEntitiesOfClass(ChessUnitEntity.class, arenaBox(),
            e -> core.equals(e.core()) && e.isAlive())) {
            if (e instanceof BlackKingEntity k) king = k;
            else units.add(e);
        }
        // Restarting the timer at 0 makes the first tick after relinking a planning tick.
        if (king != null) {
            relinkWait = -1;
            timer = 0;
            updateKing();
            return true;
        }
        // The counter starts at 0 after load, so the 61st failed call raises it to 61, which is
        // past the grace of 60, and the battle drops back to idle.
        if (++relinkWait > RELINK_GRACE) {
            // no King found: drop the leftover pieces and go idle
            relinkWait = -1;
            for (ChessUnitEntity u : units) u.discard();
            units.clear();
            state = State.IDLE;
            board.setChanged();
        }
        return false;
    }

    // ── capture / win ─────────────────────────────────────────────

    /** Called when a unit dies. */
    public void onUnitDied(ChessUnitEntity unit) {
        // Ignored when not on a server level, and outside STARTING and ACTIVE. A King death wins
        // immediately, whatever pieces remain.
        if (!(board.getLevel() instanceof ServerLevel level)) return;
        if (state != State.ACTIVE && state != State.STARTING) return;

        if (unit instanceof BlackKingEntity) {
            win(level);
            return;
        }
        // A unit that is not tracked, for example one already removed, is neither counted nor able
        // to trigger check, so repeated death calls for the same unit count once.
        if (!units.remove(unit)) return;
        plans.removeIf(p -> p.unit == unit);

        // With ten start pieces, captures 3, 6 and 9 cause check; capture 10 empties the board and
        // takes the alone branch instead.
        captured++;
        int left = piecesLeft();
        updateKing();
        if (king == null) return;
        // Once no pieces remain the King is exposed for good; clearing checkTicks keeps a pending
        // check countdown from reshielding him.
        if (left == 0) {
            checkTicks = 0;
            king.setShielded(false);
            king.setKneeling(false);
            king.updateBar();
            title(level, Component.translatable("title.hunters_almanac.black_king.alone")
                                  .withStyle(ChatFormatting.DARK_RED));
            level.playSound(null, king.blockPosition(), ModSounds.BLACK_KING_SPEAK.get(),
                SoundSource.HOSTILE, 3.0f, 0.85f);
        } else if (captured % 3 == 0) {
            // Check lasts 200 ACTIVE ticks; while he kneels planKing is skipped, so he neither
            // moves nor casts.
            checkTicks = CHECK_TICKS;
            king.setShielded(false);
            king.setKneeling(true);
            king.updateBar();
            title(level, Component.translatable("title.hunters_almanac.black_king.check")
                                  .withStyle(ChatFormatting.GOLD));
            level.playSound(null, king.blockPosition(), SoundEvents.BELL_BLOCK,
                SoundSource.HOSTILE, 3.0f, 0.5f);
            level.playSound(null, king.blockPosition(), ModSounds.BLACK_KING_CHECK.get(),
                SoundSource.HOSTILE, 3.0f, 1.0f);
        }
        board.setChanged();
    }

    /**
     * WON is final in the code shown: tick does nothing in WON, and start only runs from IDLE.
     */
    private void win(ServerLevel level) {
        state = State.WON;
        for (ChessUnitEntity u : units) u.discard();
        units.clear();
        king = null;
        plans.clear();
        zones.clear();
        board.clearMarks(level);
        board.openTreasure(level);
        title(level, Component.translatable("title.hunters_almanac.black_king.mate")
                              .withStyle(ChatFormatting.GOLD));
        board.setChanged();
    }

    /**
     * Drops units that have died without notice before counting, so every caller sees only living
     * pieces.
     */
    private int piecesLeft() {
        units.removeIf(u -> !u.isAlive());
        return units.size();
    }

    /**
     * Pushes the live piece count to the King's entity.
     */
    private void updateKing() {
        if (king != null) king.setPiecesLeft(piecesLeft());
    }

    // ── planning ──────────────────────────────────────────────────

    private boolean phase2() {
        // Phase two starts at or below 60% of maximum health, for example at 180 out of 300.
        return king != null && king.getHealth() <= king.getMaxHealth() * 0.6f;
    }

    /**
     * Players in the arena become board targets; then the King plans first and the pieces after
     * him, each claiming its destination in blocked so later movers avoid it.
     */
    private void plan(ServerLevel level, List<ServerPlayer> arena) {
        plans.clear();
        if (arena.isEmpty() || king == null) return;

        // Project players onto the board.
        List<Target> targets = new ArrayList<>();
        for (ServerPlayer p : arena) {
            // squareAt returns null for a player off the board; such a player is kept at the
            // nearest square, counts for distance but is never counted as a hit.
            int[] sq = board.squareAt(p.position());
            if (sq != null) targets.add(new Target(p, sq[0], sq[1], true));
            else {
                int[] n = board.nearestSquare(p.position());
                targets.add(new Target(p, n[0], n[1], false));
            }
        }

        // Occupancy grid for this beat, filled from the pieces' current squares and the King's
        // square.
        boolean[][] blocked = new boolean[ChessBoardCoreBlockEntity.SIZE][ChessBoardCoreBlockEntity.SIZE];
        for (ChessUnitEntity u : units) blocked[u.file()][u.rank()] = true;
        blocked[king.file()][king.rank()] = true;

        boolean p2 = phase2();
        RandomSource rng = level.getRandom();

        // When the board is empty of pieces, the rain falls in addition to whatever the King plans
        // next.
        if (piecesLeft() == 0) kingRain(level, arena, rng);
        // A King kneeling in check makes no plan, and his cooldowns do not count down.
        if (!king.isKneeling()) planKing(level, targets, blocked, p2, rng);

        // A rook castling with the King this beat makes no move of its own.
        ChessUnitEntity castlingRook = plans.isEmpty() ? null : plans.get(0).castleWith;

        // Every other living piece plans its move.
        for (ChessUnitEntity u : List.copyOf(units)) {
            // A snapshot of units is iterated; the castling rook is skipped because the King's
            // plan moves it.
            if (!(u instanceof ChessPieceEntity p) || !p.isAlive() || u == castlingRook) continue;
            // The queen uses the bishop planner when nextQueenBeam returns true and the rook
            // planner otherwise.
            Plan pl = switch (p.kind()) {
                case PAWN   -> planPawn(p, targets, blocked, p2);
                case KNIGHT -> planKnight(p, targets, blocked, rng);
                case BISHOP -> planBishop(p, targets, blocked, rng);
                case ROOK   -> planRook(p, targets, blocked, rng);
                case QUEEN  -> p.nextQueenBeam()
                             ? planBishop(p, targets, blocked, rng)
                             : planRook(p, targets, blocked, rng);
            };
            // Knights and rooks return null when boxed in; such a unit makes no plan this beat.
            if (pl == null) continue;
            // The piece leaves its old square and claims its destination, which may be the same
            // square.
            blocked[u.file()][u.rank()] = false;
            blocked[pl.toFile][pl.toRank] = true;
            plans.add(pl);
        }

        // telegraph the attack squares
        boolean wound = false;
        for (Plan pl : plans) {
            // Each attacked square is marked for 40 ticks, which covers the move at tick 30 and
            // the hit at tick 38.
            for (int[] a : pl.attack) board.mark(a[0], a[1], TELEGRAPH + 10);
            if (!pl.attack.isEmpty()) {
                pl.unit.setWindup(true);
                wound = true;
            }
        }
        // One low note per beat, however many pieces telegraph.
        if (wound) {
            level.playSound(null, BlockPos.containing(board.squareCenter(4, 4)),
                SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.HOSTILE, 2.0f, 0.5f);
        }
    }

    // ── targeting ─────────────────────────────────────────────────

    private static boolean in(int f, int r) {
        // Bounds check for both file and rank in 0..SIZE-1.
        return f >= 0 && f < ChessBoardCoreBlockEntity.SIZE && r >= 0 && r < ChessBoardCoreBlockEntity.SIZE;
    }

    /**
     * Counts distinct on-board players whose square lies in the attack; the break keeps each
     * player to one hit even if squares repeat.
     */
    private static int hits(List<int[]> attack, List<Target> targets) {
        int n = 0;
        for (Target t : targets) {
            if (!t.onBoard) continue;
            for (int[] a : attack) {
                if (a[0] == t.file && a[1] == t.rank) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /**
     * Chebyshev (king-move) distance from (f,r) to the nearest target, off-board targets included;
     * 99 when there are none. Example: square (2,3) and a player at (5,4) give max(3,1) = 3.
     */
    private static int dist(int f, int r, List<Target> targets) {
        int d = 99;
        for (Target t : targets) d = Math.min(d, Math.max(Math.abs(t.file - f), Math.abs(t.rank - r)));
        return d;
    }

    /**
     * Hits dominate: each hit is worth 100, far more than distance costs at 3 per square, and 0–2
     * points of noise break ties. Example: one hit at distance 1 scores 97 to 99; no hit at
     * distance 2 scores -6 to -4.
     */
    private static int score(List<int[]> attack, int f, int r, List<Target> targets, RandomSource rng) {
        return hits(attack, targets) * 100 - dist(f, r, targets) * 3 + rng.nextInt(3);
    }

    // ── pawn: quiet push; stabs only if a player is already diagonal ──

    private Plan planPawn(ChessPieceEntity p, List<Target> targets, boolean[][] blocked, boolean p2) {
        // Pawns advance toward rank 0.
        int f = p.file(), r = p.rank();
        Plan pl = new Plan(p);
        // On rank 0 a pawn cannot push; in phase two it is flagged for promotion, otherwise it
        // waits.
        if (r == 0) {
            pl.promote = p2;
            return pl;
        }

        List<int[]> stab = new ArrayList<>();
        // The two forward diagonal squares, clipped to the board.
        for (int df : new int[] {-1, 1}) {
            if (in(f + df, r - 1)) stab.add(new int[] {f + df, r - 1});
        }
        // A pawn stabs only a player already on one of those squares, and it does not move on that
        // beat.
        if (hits(stab, targets) > 0) {
            pl.attack.addAll(stab);
            pl.type = Attack.STAB;
            return pl;
        }
        // Quiet push: telegraphs nothing.
        if (!blocked[f][r - 1]) {
            pl.toRank = r - 1;
            // A phase-two pawn that reaches rank 0 is promoted at this same beat's impact.
            pl.promote = p2 && r - 1 == 0;
        }
        return pl;
    }

    // ── knight: leaps to the jump maximizing its mini-burst ──

    private Plan planKnight(ChessPieceEntity p, List<Target> targets, boolean[][] blocked, RandomSource rng) {
        // Scores each open jump with its burst and keeps the best; returns null if every jump is
        // off the board or occupied.
        Plan best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int[] j : KNIGHT_JUMPS) {
            int f = p.file() + j[0], r = p.rank() + j[1];
            if (!in(f, r) || blocked[f][r]) continue;
            List<int[]> area = new ArrayList<>();
            // The burst is the landing square plus its orthogonal neighbours on the board, for
            // example three squares when landing on corner (0,0).
            area.add(new int[] {f, r});
            for (int[] o : ORTHO) if (in(f + o[0], r + o[1])) area.add(new int[] {f + o[0], r + o[1]});
            int s = score(area, f, r, targets, rng);
            if (s > bestScore) {
                bestScore = s;
                best = new Plan(p);
                best.toFile = f;
                best.toRank = r;
                best.attack.addAll(area);
                best.type = Attack.LEAP;
            }
        }
        return best;
    }

    // ── bishop: a diagonal beam, aimed at the crowd ──

    private Plan planBishop(ChessPieceEntity p, List<Target> targets, boolean[][] blocked, RandomSource rng) {
        // reachable squares (a waiting bishop beams from where it stands)
        List<int[]> stands = new ArrayList<>();
        // The current square is a valid stand, so a bishop can beam without moving.
        stands.add(new int[] {p.file(), p.rank()});
        for (int[] d : DIAG) {
            for (int i = 1; i < ChessBoardCoreBlockEntity.SIZE; i++) {
                int f = p.file() + d[0] * i, r = p.rank() + d[1] * i;
                // Each diagonal slide stops at the first square that is off the board or occupied,
                // as a chess bishop does.
                if (!in(f, r) || blocked[f][r]) break;
                stands.add(new int[] {f, r});
            }
        }
        Plan best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int[] s : stands) {
            // two beams: one along each diagonal through the stand
            for (int par = 0; par < 2; par++) {
                List<int[]> beam = new ArrayList<>();
                // Slope 1 and slope -1 give the two diagonals through the stand; skipping i == 0
                // keeps the stand itself out of the beam.
                int slope = (par == 0) ? 1 : -1;
                for (int i = -7; i <= 7; i++) {
                    if (i == 0) continue;
                    int f = s[0] + i, r = s[1] + slope * i;
                    if (in(f, r)) beam.add(new int[] {f, r});
                }
                // Moving costs one point, so a beam from the current square is slightly favoured
                // over an equal beam elsewhere, though noise of up to 2 can outweigh it.
                int v = score(beam, s[0], s[1], targets, rng)
                    - (s[0] == p.file() && s[1] == p.rank() ? 0 : 1);
                if (v > bestScore) {
                    bestScore = v;
                    best = new Plan(p);
                    best.toFile = s[0];
                    best.toRank = s[1];
                    best.attack.clear();
                    best.attack.addAll(beam);
                    best.type = Attack.BEAM;
                }
            }
        }
        return best;
    }

    // ── rook: rushes to the line with the best payoff ──

    private Plan planRook(ChessPieceEntity p, List<Target> targets, boolean[][] blocked, RandomSource rng) {
        // Picks among the four straight slides; returns null if every neighbouring square is off
        // the board or blocked.
        Plan best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int[] d : ORTHO) {
            List<int[]> move = new ArrayList<>();
            int f = p.file(), r = p.rank();
            // Slides until the edge or an occupied square; every square passed, the end included,
            // becomes the attack, and distance is scored from the end square.
            while (in(f + d[0], r + d[1]) && !blocked[f + d[0]][r + d[1]]) {
                f += d[0];
                r += d[1];
                move.add(new int[] {f, r});
            }
            if (move.isEmpty()) continue;
            int s = score(move, f, r, targets, rng);
            if (s > bestScore) {
                bestScore = s;
                best = new Plan(p);
                best.toFile = f;
                best.toRank = r;
                best.attack.addAll(move);
                best.type = Attack.CHARGE;
                // Kept so that impact can push hit players along the charge.
                best.dirFile = d[0];
                best.dirRank = d[1];
            }
        }
        return best;
    }

    // ── the King: standard chess move plus abilities ──────────────

    private void planKing(ServerLevel level, List<Target> targets, boolean[][] blocked,
                          boolean p2, RandomSource rng) {
        // Castling has priority, then the Edict when nobody is on the board, then a one-step move.
        // The cooldowns drop by one at the start of each call.
        BlackKingEntity k = king;
        if (edictCooldown > 0) edictCooldown--;
        if (castleCooldown > 0) castleCooldown--;

        // ① Castling — in phase 2, with a player next to him, swap places with a rook.
        if (p2 && castleCooldown == 0 && dist(k.file(), k.rank(), targets.stream().filter(Target::onBoard).toList()) <= 1) {
            // Takes the first living rook in the order of units; the plan is always first in
            // plans, which is where plan() looks for castleWith.
            for (ChessUnitEntity u : units) {
                if (u instanceof ChessPieceEntity rk && rk.kind() == ChessPieceEntity.Kind.ROOK && rk.isAlive()) {
                    Plan c = new Plan(k);
                    c.toFile = rk.file();
                    c.toRank = rk.rank();
                    c.castleWith = rk;
                    // Ten King plans must pass before the next castling.
                    castleCooldown = 10;
                    plans.add(c);
                    return;
                }
            }
        }

        // ② No one on the board: the Edict strikes up to two players where
        // they stand.
        if (targets.stream().noneMatch(Target::onBoard)) {
            // Strikes the first two targets in arena order; all of them are off the board in this
            // branch.
            if (edictCooldown == 0) {
                int shots = 0;
                for (Target t : targets) {
                    // The post-increment admits shots 0 and 1 and breaks at the third target.
                    if (shots++ >= 2) break;
                    Vec3 at = t.player.position();
                    // Each zone fires IMPACT ticks after planning, about when the board attacks
                    // land.
                    zones.add(new Zone(at, level.getGameTime() + IMPACT));
                }
                // At 3, the next Edict can come at the earliest on the third King plan after this
                // one.
                edictCooldown = 3;
                k.setWindup(true);
                // An empty plan that neither moves nor marks squares; its only effect is that
                // impact clears the King's windup.
                Plan ward = new Plan(k);
                ward.type = Attack.EDICT;
                plans.add(ward);
                level.playSound(null, k.blockPosition(), SoundEvents.EVOKER_PREPARE_ATTACK,
                    SoundSource.HOSTILE, 2.0f, 0.5f);
                return;
            }
            // out of edicts — wait
            return;
        }

        // ③ Moving: one step toward the nearest player, with an Edict ring
        // when it would hit someone.
        Plan best = null;
        int bestScore = Integer.MIN_VALUE;
        // The 3×3 neighbourhood, including staying put, which is allowed even though his own
        // square is blocked.
        for (int df = -1; df <= 1; df++) {
            for (int dr = -1; dr <= 1; dr++) {
                int f = k.file() + df, r = k.rank() + dr;
                if (!in(f, r) || (blocked[f][r] && !(df == 0 && dr == 0))) continue;
                // the eight squares around the destination
                List<int[]> ring = new ArrayList<>();
                // The up to eight squares around the destination, clipped at the board edges.
                for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
                    if (x == 0 && z == 0) continue;
                    if (in(f + x, r + z)) ring.add(new int[] {f + x, r + z});
                }
                // The ring counts only when the Edict is ready and would hit someone; otherwise
                // the King just closes in. Example: a player next to the destination scores 100 -
                // 3 + noise.
                boolean kill = edictCooldown == 0 && hits(ring, targets) > 0;
                int s = (kill ? hits(ring, targets) * 100 : 0)
                    - dist(f, r, targets) * 3
                    + rng.nextInt(3);
                if (s > bestScore) {
                    bestScore = s;
                    best = new Plan(k);
                    best.toFile = f;
                    best.toRank = r;
                    best.attack.clear();
                    if (kill) {
                        best.attack.addAll(ring);
                        best.type = Attack.EDICT;
                    }
                }
            }
        }
        if (best != null) {
            // Resets to 2 only when the ring was chosen.
            if (best.type == Attack.EDICT) edictCooldown = 2;
            // The grid is updated here because the King plans before any piece.
            blocked[k.file()][k.rank()] = false;
            blocked[best.toFile][best.toRank] = true;
            plans.add(best);
        }
    }

    // ── the piece rain ────────────────────────────────────────────

    private static final float RAIN_PAWN_DAMAGE = 7.0f;
    /**
     * Passed to setupHostile together with the heavy flag for the rook drop; other drops use the
     * pawn damage.
     */
    private static final float RAIN_ROOK_DAMAGE = 14.0f;

    /**
     * Once all pieces are captured: drops falling pieces where each player is
     * heading, plus random extra drops nearby.
     */
    private void kingRain(ServerLevel level, List<ServerPlayer> arena, RandomSource rng) {
        // Drops one piece per eligible player on every beat, plus an extra heavy drop on the
        // nearest one every third beat.
        BlackKingEntity k = king;
        if (k == null || !k.isAlive()) return;

        // Every third beat the nearest player gets a heavy drop.
        int shots = ++rainBeat % 3 == 0 ? 1 : 0;
        // rainBeat counts 1, 2, 3…; shots is 1 only when it is a multiple of 3.
        ServerPlayer chosen = null;
        double best = Double.MAX_VALUE;
        // The nearest alive, non-spectator, non-creative player by squared distance to the King;
        // if there is none, nothing drops.
        for (ServerPlayer p : arena) {
            if (!p.isAlive() || p.isSpectator() || p.isCreative()) continue;
            double d = p.distanceToSqr(k);
            if (d < best) {
                best = d;
                chosen = p;
            }
        }
        if (chosen == null) return;

        for (ServerPlayer p : arena) {
            if (!p.isAlive() || p.isSpectator() || p.isCreative()) continue;
            // Leads the drop by six ticks of horizontal velocity; a player moving 0.2 blocks per
            // tick along x is targeted 1.2 blocks ahead.
            Vec3 lead = p.getDeltaMovement().multiply(1, 0, 1).scale(6.0);
            Vec3 at = p.position().add(lead);
            dropPiece(level, at, shots != 0 && p == chosen, k);

            // Each player has a 60% chance of an extra light drop offset by -3 to 3 blocks on each
            // horizontal axis.
            if (rng.nextFloat() < 0.6f) {
                Vec3 scatterAt = p.position().add(
                    (rng.nextInt(7) - 3), 0, (rng.nextInt(7) - 3));
                dropPiece(level, scatterAt, false, k);
            }
        }
        // The King's strike animation and spell sound play once per rain beat.
        k.playStrike();
        level.playSound(null, k.blockPosition(), SoundEvents.EVOKER_CAST_SPELL,
            SoundSource.HOSTILE, 2.0f, 0.6f);
        if (shots != 0) level.playSound(null, k.blockPosition(), ModSounds.BLACK_KING_EDICT.get(),
            SoundSource.HOSTILE, 2.0f, 0.8f);
    }

    /**
     * Steps down while the block below has no collision shape, at most six times; a target three
     * blocks above the floor lands on the floor. The piece faces the King's yaw.
     */
    private void dropPiece(ServerLevel level, Vec3 around, boolean rook, BlackKingEntity k) {
        // Settle onto the floor, at most six blocks below the target position.
        BlockPos land = BlockPos.containing(around);
        int drop = 0;
        while (drop < 6 && level.getBlockState(land.below()).getCollisionShape(level, land.below()).isEmpty()) {
            land = land.below();
            drop++;
        }
        FallingChessPieceEntity fp = ModEntities.FALLING_CHESS_PIECE.get().create(level);
        if (fp == null) return;
        Vec3 at = Vec3.atBottomCenterOf(land);
        fp.moveTo(at.x, at.y, at.z, k.getYRot(), 0);
        fp.setupHostile(rook, k, rook ? RAIN_ROOK_DAMAGE : RAIN_PAWN_DAMAGE);
        level.addFreshEntity(fp);
    }

    // ── executing the plans ───────────────────────────────────────

    private void execute(ServerLevel level) {
        // Moves happen at TELEGRAPH; plans whose unit died since planning are skipped.
        for (Plan pl : plans) {
            ChessUnitEntity u = pl.unit;
            if (!u.isAlive()) continue;
            if (pl.castleWith != null) {
                castle(level, pl.castleWith);
                continue;
            }
            // Stabs, waits, Edict wards and beams from the current square have no move.
            if (pl.toFile == u.file() && pl.toRank == u.rank()) continue;

            Vec3 to = board.squareCenter(pl.toFile, pl.toRank);
            // Only a knight's leap arcs, 3 blocks high; the slide takes 8 ticks for a leap or the
            // King, 7 for a charge and 6 for anything else.
            double arc = pl.type == Attack.LEAP ? 3.0 : 0;
            int ticks = pl.type == Attack.LEAP ? 8 : pl.type == Attack.CHARGE ? 7
                : (u instanceof BlackKingEntity ? 8 : 6);
            // The logical square changes at once, before the slide finishes.
            u.setSquare(pl.toFile, pl.toRank);
            u.slideTo(to, ticks, arc);
            level.playSound(null, u.blockPosition(),
                pl.type == Attack.CHARGE ? SoundEvents.RAVAGER_ROAR : SoundEvents.DEEPSLATE_BRICKS_STEP,
                SoundSource.HOSTILE, pl.type == Attack.CHARGE ? 1.0f : 1.5f,
                pl.type == Attack.CHARGE ? 1.4f : 0.6f);
        }
    }

    /**
     * Both squares are read before the swap, then both units snap instantly without sliding.
     */
    private void castle(ServerLevel level, ChessUnitEntity rook) {
        BlackKingEntity k = king;
        if (k == null || !rook.isAlive()) return;
        int kf = k.file(), kr = k.rank();
        Vec3 a = board.squareCenter(kf, kr);
        Vec3 b = board.squareCenter(rook.file(), rook.rank());
        k.setSquare(rook.file(), rook.rank());
        rook.setSquare(kf, kr);
        k.snapTo(b);
        rook.snapTo(a);
        for (Vec3 c : new Vec3[] {a, b}) {
            level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y + 1, c.z, 30, 0.6, 1.0, 0.6, 0.02);
            level.sendParticles(GOLD, c.x, c.y + 0.2, c.z, 20, 1, 0.1, 1, 0);
        }
        level.playSound(null, BlockPos.containing(b), SoundEvents.ENDERMAN_TELEPORT,
            SoundSource.HOSTILE, 2.0f, 0.5f);
        level.playSound(null, BlockPos.containing(b), ModSounds.BLACK_KING_SPEAK.get(),
            SoundSource.HOSTILE, 3.0f, 1.1f);
        broadcast(level, Component.translatable("message.hunters_almanac.black_king.castle")
                                  .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), true);
    }

    /** The impact tick: the moment the planned patterns fall. */
    private void impact(ServerLevel level) {
        // Damage needs the player to stand on a board square listed in the attack, so players off
        // the board are never hit by pieces.
        List<ServerPlayer> arena = arenaPlayers(level);
        for (Plan pl : List.copyOf(plans)) {
            ChessUnitEntity u = pl.unit;
            // Windup is cleared for every plan, including those whose unit has died.
            u.setWindup(false);
            if (!u.isAlive()) continue;

            // A promotion takes the place of the pawn's attack on this beat.
            if (pl.promote && u instanceof ChessPieceEntity p && p.kind() == ChessPieceEntity.Kind.PAWN) {
                promote(level, p);
                continue;
            }
            if (pl.attack.isEmpty()) continue;

            u.playStrike();
            // Damage equals the unit's attack damage attribute; beams count as indirect magic and
            // the rest as mob attacks.
            float dmg = (float) u.getAttributeValue(Attributes.ATTACK_DAMAGE);
            DamageSource src = pl.type == Attack.BEAM
                ? level.damageSources().indirectMagic(u, u)
                : level.damageSources().mobAttack(u);
            for (ServerPlayer p : arena) {
                int[] sq = board.squareAt(p.position());
                if (sq == null || !contains(pl.attack, sq)) continue;
                // Knockback is applied only when the hurt call succeeds.
                if (p.hurt(src, dmg)) {
                    if (pl.type == Attack.CHARGE) {
                        // Pushes 1.4 blocks' worth toward the next square along the charge line,
                        // with 0.45 lift.
                        Vec3 imp = board.squareCenter(sq[0] + pl.dirFile, sq[1] + pl.dirRank)
                            .subtract(board.squareCenter(sq[0], sq[1]))
                            .normalize().scale(1.4);
                        p.push(imp.x, 0.45, imp.z);
                    } else if (pl.type == Attack.EDICT || pl.type == Attack.LEAP) {
                        // Pushes horizontally away from the unit; a player within 0.01 block of
                        // its centre gets only the lift.
                        Vec3 away = p.position().subtract(u.position()).multiply(1, 0, 1);
                        Vec3 imp = away.lengthSqr() < 1.0E-4 ? Vec3.ZERO : away.normalize().scale(0.8);
                        p.push(imp.x, 0.55, imp.z);
                    }
                    // Marks the player so the new velocity is sent to the client.
                    p.hurtMarked = true;
                }
            }
            effects(level, pl);
        }
        // Emptying the list leaves no plans until the next planning tick.
        plans.clear();
    }

    /**
     * Matches an {file, rank} square against an attack list.
     */
    private static boolean contains(List<int[]> area, int[] sq) {
        for (int[] a : area) if (a[0] == sq[0] && a[1] == sq[1]) return true;
        return false;
    }

    /**
     * One sound at the unit, plus particles and a red flash on every attacked square.
     */
    private void effects(ServerLevel level, Plan pl) {
        SoundEvent sound = switch (pl.type) {
            case STAB -> SoundEvents.PLAYER_ATTACK_SWEEP;
            case LEAP -> SoundEvents.ANVIL_LAND;
            case BEAM -> SoundEvents.BEACON_DEACTIVATE;
            case CHARGE -> SoundEvents.GENERIC_EXPLODE.value();
            // EDICT uses the default case; NONE never gets here because impact skips plans without
            // attack squares.
            default -> ModSounds.BLACK_KING_EDICT.get();
        };
        level.playSound(null, pl.unit.blockPosition(), sound, SoundSource.HOSTILE,
            1.6f, pl.type == Attack.STAB ? 0.6f : pl.type == Attack.LEAP ? 0.5f
                : pl.type == Attack.BEAM ? 1.6f : pl.type == Attack.CHARGE ? 1.3f : 1.0f);
        for (int[] a : pl.attack) {
            Vec3 c = board.squareCenter(a[0], a[1]);
            switch (pl.type) {
                case BEAM -> level.sendParticles(ParticleTypes.END_ROD, c.x, c.y + 1.0, c.z,
                    6, 0.6, 0.6, 0.6, 0.01);
                case STAB -> level.sendParticles(ParticleTypes.CRIT, c.x, c.y + 0.8, c.z,
                    10, 0.5, 0.4, 0.5, 0.2);
                case CHARGE -> level.sendParticles(ParticleTypes.CLOUD, c.x, c.y + 0.3, c.z,
                    6, 0.6, 0.2, 0.6, 0.02);
                default -> level.sendParticles(ParticleTypes.EXPLOSION, c.x, c.y + 0.4, c.z,
                    1, 0.3, 0.1, 0.3, 0);
            }
            level.sendParticles(RED, c.x, c.y + 0.15, c.z, 8, 0.9, 0.05, 0.9, 0);
        }
    }

    /**
     * The queen takes the pawn's square. The pawn leaves units directly, so promotion is not
     * counted as a capture, and the piece count stays the same.
     */
    private void promote(ServerLevel level, ChessPieceEntity pawn) {
        int f = pawn.file(), r = pawn.rank();
        ChessPieceEntity q = ModEntities.CHESS_QUEEN.get().create(level);
        if (q == null) return;
        units.remove(pawn);
        pawn.discard();
        place(level, q, board.getBlockPos(), f, r);
        updateKing();
        level.playSound(null, q.blockPosition(), SoundEvents.ILLUSIONER_CAST_SPELL,
            SoundSource.HOSTILE, 2.0f, 0.6f);
        if (king != null) {
            level.playSound(null, king.blockPosition(), ModSounds.BLACK_KING_SPEAK.get(),
                SoundSource.HOSTILE, 3.0f, 1.15f);
        }
        broadcast(level, Component.translatable("message.hunters_almanac.black_king.promote")
                                  .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), true);
    }

    // ── strike zones ──────────────────────────────────────────────

    private void tickZones(ServerLevel level) {
        // Fires every due zone and removes it from the list; pending zones draw their ring.
        if (zones.isEmpty()) return;
        long now = level.getGameTime();
        List<ServerPlayer> arena = null;
        Iterator<Zone> it = zones.iterator();
        while (it.hasNext()) {
            Zone z = it.next();
            if (now >= z.fireAt) {
                it.remove();
                if (arena == null) arena = arenaPlayers(level);
                level.sendParticles(ParticleTypes.EXPLOSION, z.pos.x, z.pos.y + 0.5, z.pos.z,
                    3, 0.8, 0.2, 0.8, 0);
                level.playSound(null, BlockPos.containing(z.pos), ModSounds.BLACK_KING_EDICT.get(),
                    SoundSource.HOSTILE, 2.0f, 1.0f);
                if (king != null) {
                    king.playStrike();
                    king.setWindup(false);
                    for (ServerPlayer p : arena) {
                        // A radius of 2.5 blocks (6.25 is 2.5 squared), the same radius as the
                        // warning ring; a hit deals 10 damage and lifts the player.
                        if (p.position().distanceToSqr(z.pos) <= 6.25
                            && p.hurt(level.damageSources().indirectMagic(king, king), 10.0f)) {
                            p.push(0, 0.6, 0);
                            p.hurtMarked = true;
                        }
                    }
                }
            } else if (now % 3 == 0) {
                // On every third game tick, 16 dust points are drawn around the zone at 2.5
                // blocks.
                for (int i = 0; i < 16; i++) {
                    double a = Math.PI * 2.0 * i / 16.0;
                    level.sendParticles(RED, z.pos.x + Math.cos(a) * 2.5, z.pos.y + 0.2,
                        z.pos.z + Math.sin(a) * 2.5, 1, 0, 0, 0, 0);
                }
            }
        }
    }

    // ── helpers ───────────────────────────────────────────────────

    AABB arenaBox() {
        // The board's box widened by 5.5 blocks on each horizontal side and 2 vertically.
        return board.boardBox().inflate(5.5, 2.0, 5.5);
    }

    private List<ServerPlayer> arenaPlayers(ServerLevel level) {
        // Living non-spectators in the arena box; these are the players that planning, damage and
        // the abandon timer consider.
        return level.getEntitiesOfClass(ServerPlayer.class, arenaBox(),
            p -> p.isAlive() && !p.isSpectator());
    }

    /**
     * True when some arena player stands over a board square.
     */
    private boolean anyoneOnBoard(ServerLevel level) {
        for (ServerPlayer p : arenaPlayers(level)) {
            if (board.squareAt(p.position()) != null) return true;
        }
        return false;
    }

    /**
     * Reaches everyone within 16 blocks of the arena, spectators included; overlay true shows it
     * above the hotbar.
     */
    private void broadcast(ServerLevel level, Component message, boolean overlay) {
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, arenaBox().inflate(16.0))) {
            p.displayClientMessage(message, overlay);
        }
    }

    /**
     * Fades in over 5 ticks, holds for 40 and fades out over 15; the empty subtitle replaces any
     * earlier one.
     */
    private void title(ServerLevel level, Component text) {
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, arenaBox().inflate(16.0))) {
            p.connection.send(new ClientboundSetTitlesAnimationPacket(5, 40, 15));
            p.connection.send(new ClientboundSetSubtitleTextPacket(Component.empty()));
            p.connection.send(new ClientboundSetTitleTextPacket(text));
        }
    }

    // ── persistence ───────────────────────────────────────────────

    void save(CompoundTag tag) {
        // STARTING is saved as ACTIVE; the units are relinked on load.
        tag.putString("Battle", (state == State.STARTING ? State.ACTIVE : state).name());
        // The unit list is not stored; relink rebuilds it from the world after load.
        tag.putInt("Captured", captured);
        tag.putInt("CheckTicks", checkTicks);
        tag.putBoolean("IntroShown", introShown);
    }

    /**
     * A missing or unknown state name falls back to IDLE.
     */
    void load(CompoundTag tag) {
        try {
            state = tag.contains("Battle") ? State.valueOf(tag.getString("Battle")) : State.IDLE;
        } catch (IllegalArgumentException e) {
            state = State.IDLE;
        }
        // Missing keys read as 0 or false.
        captured = tag.getInt("Captured");
        checkTicks = tag.getInt("CheckTicks");
        introShown = tag.getBoolean("IntroShown");
        if (state == State.ACTIVE) relinkWait = 0; // relink to the surviving units
    }

    /**
     * Battle phases; WON has no handler in tick.
     */
    public enum State {
        IDLE, STARTING, ACTIVE, WON
    }
}
