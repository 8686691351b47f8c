/*
 * Implements a chess game on a 64-byte board where each cell holds a side bit ORed with a piece
 * type, with moves packed into ints. A move request goes through tryMove, which asks
 * legalMovesFrom for candidates: pseudoMoves builds the raw moves, and each one is played on a
 * scratch copy to drop any that leave the mover in check. An accepted move is applied, then the
 * clocks and the repetition history are updated, and updateResult settles mate, stalemate or a
 * draw. Board, turn, castling rights and the en-passant square are the state that copyInto,
 * positionKey, save and load all share.
 */
package com.alrotro.chess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

/**
 * Complete, rule-enforcing chess engine; state is persisted as NBT.
 * Standard rules: castling, en passant, promotion (queen by default),
 * check, checkmate, stalemate, fifty-move rule, threefold repetition and
 * insufficient material. Board indexing is {@code rank * 8 + file}, rank 0 =
 * white's home rank, file 0 = a.
 */
public final class ChessGame {

    // Piece type codes 1..6.
    public static final int EMPTY = 0, PAWN = 1, KNIGHT = 2, BISHOP = 3, ROOK = 4, QUEEN = 5, KING = 6;
    /**
     * Black is bit 8 and white is 0, so a piece is side | type; a black queen is 8 | 5 = 13, and
     * XOR with BLACK flips a side.
     */
    public static final int WHITE = 0, BLACK = 8;

    // castling rights bitmask
    private static final int WK = 1, WQ = 2, BK = 4, BQ = 8;

    public enum Result { ONGOING, WHITE_WINS, BLACK_WINS, DRAW }
    public enum Reason { NONE, CHECKMATE, RESIGN, TIMEOUT, STALEMATE, FIFTY_MOVES, REPETITION, MATERIAL, AGREED }

    /**
     * Each cell is EMPTY or side | type, so cell values run from 0 to 14.
     */
    private final byte[] board = new byte[64];
    private int turn = WHITE;
    private int castling = WK | WQ | BK | BQ;
    private int enPassant = -1; // target square index, or -1
    /**
     * Only tryMove sets these two, and they stay -1 until a move is played; legality never reads
     * them.
     */
    private int lastFrom = -1;
    private int lastTo = -1;
    /**
     * Counts each move played through tryMove, white and black alike, not full moves.
     */
    private int moveCount;

    private Result result = Result.ONGOING;
    private Reason reason = Reason.NONE;

    private int halfmove;                                 // fifty-move clock
    private final List<Long> history = new ArrayList<>(); // hashes for threefold repetition

    /**
     * The public constructor always starts from the standard opening position.
     */
    public ChessGame() {
        reset();
    }

    // ---- setup / accessors ---------------------------------------------------

    public void reset() {
        java.util.Arrays.fill(board, (byte) EMPTY);
        int[] back = {ROOK, KNIGHT, BISHOP, QUEEN, KING, BISHOP, KNIGHT, ROOK};
        for (int f = 0; f < 8; f++) {
            // For f = 4 this puts WHITE | KING (6) on square 4 and BLACK | KING (14) on square 60,
            // the squares that castling and applyUnchecked's rights table expect.
            board[0 * 8 + f] = (byte) (WHITE | back[f]);
            board[1 * 8 + f] = (byte) (WHITE | PAWN);
            board[6 * 8 + f] = (byte) (BLACK | PAWN);
            board[7 * 8 + f] = (byte) (BLACK | back[f]);
        }
        turn = WHITE;
        castling = WK | WQ | BK | BQ;
        enPassant = -1;
        lastFrom = lastTo = -1;
        moveCount = 0;
        result = Result.ONGOING;
        reason = Reason.NONE;
        halfmove = 0;
        history.clear();
        // The opening position is recorded as its first occurrence, so two later returns to it
        // make three.
        history.add(positionKey());
    }

    public int piece(int square) { return board[square]; }
    /**
     * The low three bits give the type, so a black knight (10) yields 2; color() keeps only bit 8.
     */
    public static int type(int piece) { return piece & 0b111; }
    public static int color(int piece) { return piece & BLACK; }

    public int turn() { return turn; }
    public Result result() { return result; }
    public Reason reason() { return reason; }
    public int halfmoveClock() { return halfmove; }

    /** Resign for {@code side}; the other color wins. */
    public void resign(int side) {
        // Once a game is decided, the result and reason are never overwritten.
        if (result != Result.ONGOING) return;
        finish(side == WHITE ? Result.BLACK_WINS : Result.WHITE_WINS, Reason.RESIGN);
    }

    /** Both players agreed to a draw. */
    public void agreeDraw() {
        if (result != Result.ONGOING) return;
        finish(Result.DRAW, Reason.AGREED);
    }

    /**
     * {@code loser}'s clock ran out. The opponent wins by timeout — unless the
     * opponent has only a king left and cannot checkmate, in which case it is
     * a draw.
     */
    public void timeout(int loser) {
        if (result != Result.ONGOING) return;
        // XOR with BLACK swaps the side: 0 becomes 8 and 8 becomes 0.
        int winner = loser ^ BLACK;
        // A side with nothing but its king cannot mate, so the flag falling gives a draw instead
        // of a win.
        if (onlyKing(winner)) {
            finish(Result.DRAW, Reason.TIMEOUT);
        } else {
            finish(loser == WHITE ? Result.BLACK_WINS : Result.WHITE_WINS, Reason.TIMEOUT);
        }
    }

    private void finish(Result result, Reason reason) {
        this.result = result;
        this.reason = reason;
    }

    /**
     * Also returns true when the side has no pieces at all.
     */
    private boolean onlyKing(int side) {
        for (int sq = 0; sq < 64; sq++) {
            int pc = board[sq];
            if (pc != EMPTY && color(pc) == side && type(pc) != KING) return false;
        }
        return true;
    }

    /**
     * Dead positions: king vs king, king+minor vs king, and bishops confined
     * to same-colored squares.
     */
    public boolean insufficientMaterial() {
        // Counts both colours' pieces together; any pawn, rook or queen returns false at once.
        int minors = 0, bishopSquareColors = 0, bishops = 0;
        for (int sq = 0; sq < 64; sq++) {
            int pt = type(board[sq]);
            if (pt == EMPTY || pt == KING) continue;
            if (pt == PAWN || pt == ROOK || pt == QUEEN) return false;
            minors++;
            if (pt == BISHOP) {
                bishops++;
                // Square parity is (file + rank) & 1; c1 (square 2) sets bit 1 and f1 (square 5)
                // sets bit 2, so 0b11 means bishops stand on both colours.
                bishopSquareColors |= 1 << (((sq & 7) + (sq >> 3)) & 1);
            }
        }
        // Bare kings, or a single knight or bishop on the whole board.
        if (minors <= 1) return true;
        // Only bishops remain, and all of them share one square colour; a knight plus a bishop
        // (minors 2, bishops 1) returns false.
        return bishops == minors && bishopSquareColors != 0b11;
    }

    /**
     * Folds every board byte, the turn, the castling mask and the effective en-passant square into
     * one 64-bit value by repeated XOR and multiply.
     */
    private long positionKey() {
        long h = 0xcbf29ce484222325L;
        for (byte b : board) h = (h ^ b) * 0x100000001b3L;
        h = (h ^ turn) * 0x100000001b3L;
        h = (h ^ castling) * 0x100000001b3L;
        int ep = -1;
        if (enPassant >= 0) {
            // The en-passant square only matters when a pawn can actually capture.
            int f = enPassant & 7;
            int r = enPassant >> 3;
            // The capturing pawns stand one rank behind the target from the mover's side; white to
            // move with target e6 (44) gives r = 5 and checks d5 (35) and f5 (37).
            int fromRank = turn == WHITE ? r - 1 : r + 1;
            for (int df : new int[]{-1, 1}) {
                if (inBounds(f + df, fromRank) && board[fromRank * 8 + f + df] == (turn | PAWN)) {
                    ep = enPassant;
                }
            }
        }
        // Adding 1 maps "no en-passant" (-1) to 0, so it still differs from square 0.
        return (h ^ (ep + 1)) * 0x100000001b3L;
    }

    public int lastFrom() { return lastFrom; }
    public int lastTo() { return lastTo; }
    public int moveCount() { return moveCount; }

    // ---- move representation -------------------------------------------------

    /** Encode a move: bits 0-5 from, 6-11 to, 12-14 promotion piece type (0=none). */
    public static int move(int from, int to, int promo) { return from | (to << 6) | (promo << 12); }
    /**
     * Six bits per square; move(12, 28, 0) = 12 | 28 << 6 = 1804, and 1804 & 63 gives back 12.
     */
    public static int from(int move) { return move & 63; }
    public static int to(int move) { return (move >> 6) & 63; }
    /**
     * move(52, 60, QUEEN) = 52 | 3840 | 20480 = 24372; (24372 >> 6) & 63 = 60 and (24372 >> 12) &
     * 7 = 5.
     */
    public static int promo(int move) { return (move >> 12) & 7; }

    // ---- attack detection ----------------------------------------------------

    /** True when a piece of {@code side} attacks square {@code sq}. */
    public boolean attacked(int sq, int side) {
        // Works backwards from the target, looking outward for an attacker of the given side
        // instead of generating that side's moves.
        int f = sq & 7, r = sq >> 3;

        // white pawns attack from the rank below, black pawns from the rank above
        int pawnDir = side == WHITE ? -1 : 1;
        for (int df : new int[]{-1, 1}) {
            int pf = f + df, pr = r + pawnDir;
            // Checks the two squares from which a pawn of that side would capture onto sq.
            if (inBounds(pf, pr) && board[pr * 8 + pf] == (side | PAWN)) return true;
        }
        // The knight and king offset tables are symmetric, so the same offsets serve looking back
        // from the target.
        for (int[] d : KNIGHT_D) {
            if (inBounds(f + d[0], r + d[1]) && board[(r + d[1]) * 8 + f + d[0]] == (side | KNIGHT)) return true;
        }
        for (int[] d : KING_D) {
            if (inBounds(f + d[0], r + d[1]) && board[(r + d[1]) * 8 + f + d[0]] == (side | KING)) return true;
        }
        // Rook rays also catch queens, and bishop rays catch diagonal queens, through the QUEEN
        // test in slides.
        if (slides(sq, ROOK_D, side, ROOK)) return true;
        if (slides(sq, BISHOP_D, side, BISHOP)) return true;
        return false;
    }

    /**
     * Walks each ray only to its first occupied square; a blocker of either colour ends that
     * direction.
     */
    private boolean slides(int sq, int[][] dirs, int side, int single) {
        int f = sq & 7, r = sq >> 3;
        for (int[] d : dirs) {
            int nf = f + d[0], nr = r + d[1];
            while (inBounds(nf, nr)) {
                int pc = board[nr * 8 + nf];
                if (pc != EMPTY) {
                    if (color(pc) == side && (type(pc) == single || type(pc) == QUEEN)) return true;
                    break;
                }
                nf += d[0];
                nr += d[1];
            }
        }
        return false;
    }

    /**
     * Gives false when the side has no king, as a FEN without one can produce.
     */
    public boolean inCheck(int side) {
        int king = findKing(side);
        return king >= 0 && attacked(king, side ^ BLACK);
    }

    private int findKing(int side) {
        for (int sq = 0; sq < 64; sq++) {
            if (board[sq] == (side | KING)) return sq;
        }
        return -1;
    }

    private static boolean inBounds(int f, int r) { return f >= 0 && f < 8 && r >= 0 && r < 8; }

    // ---- legal move generation -----------------------------------------------

    public List<Integer> legalMoves() {
        // Stays empty once the game is over, because legalMovesFrom checks the result.
        List<Integer> out = new ArrayList<>();
        for (int sq = 0; sq < 64; sq++) {
            int pc = board[sq];
            if (pc != EMPTY && color(pc) == turn) out.addAll(legalMovesFrom(sq));
        }
        return out;
    }

    public List<Integer> legalMovesFrom(int sq) {
        List<Integer> out = new ArrayList<>();
        int pc = board[sq];
        // Only the side to move gets moves, and only while the game is ongoing.
        if (pc == EMPTY || color(pc) != turn || result != Result.ONGOING) return out;

        List<Integer> pseudo = new ArrayList<>();
        pseudoMoves(sq, pseudo);

        // One scratch game is reused for every candidate to avoid allocating per move.
        ChessGame test = new ChessGame(true);
        for (int m : pseudo) {
            // The copy must be refreshed each time, because applyUnchecked on the previous
            // candidate changed the scratch board.
            copyInto(test);
            test.applyUnchecked(m);
            // The scratch game's turn has already flipped, so turn here still names the mover,
            // whose king must not be left attacked.
            if (!test.inCheck(turn)) out.add(m);
        }
        return out;
    }

    /** A scratch instance that skips the constructor's {@code reset()}. */
    private ChessGame(boolean noReset) {
        // fields default-initialize; callers always copyInto() afterward.
    }

    /**
     * The same filter as legalMovesFrom, but it stops at the first legal move and does not check
     * the result, so updateResult can call it after the turn has passed.
     */
    private boolean hasLegalMove() {
        ChessGame test = new ChessGame(true);
        List<Integer> pseudo = new ArrayList<>();
        for (int sq = 0; sq < 64; sq++) {
            int pc = board[sq];
            if (pc == EMPTY || color(pc) != turn) continue;
            pseudo.clear();
            pseudoMoves(sq, pseudo);
            for (int m : pseudo) {
                copyInto(test);
                test.applyUnchecked(m);
                if (!test.inCheck(turn)) return true;
            }
        }
        return false;
    }

    private void pseudoMoves(int sq, List<Integer> out) {
        int pc = board[sq];
        int side = color(pc);
        int f = sq & 7, r = sq >> 3;
        int pt = type(pc);

        switch (pt) {
            case PAWN -> {
                // White pawns move up in rank index, black pawns down; the start and promotion
                // ranks mirror each other.
                int dir = side == WHITE ? 1 : -1;
                int startRank = side == WHITE ? 1 : 6;
                int promoRank = side == WHITE ? 7 : 0;
                int nr = r + dir;
                if (inBounds(f, nr) && board[nr * 8 + f] == EMPTY) {
                    addPawn(sq, nr * 8 + f, nr == promoRank, out);
                    // The double push is nested under the single-step test, so a piece in front
                    // blocks both.
                    if (r == startRank && board[(r + 2 * dir) * 8 + f] == EMPTY) {
                        out.add(move(sq, (r + 2 * dir) * 8 + f, 0));
                    }
                }
                for (int df : new int[]{-1, 1}) {
                    int nf = f + df;
                    if (!inBounds(nf, nr)) continue;
                    int target = nr * 8 + nf;
                    int tp = board[target];
                    if (tp != EMPTY && color(tp) != side) {
                        addPawn(sq, target, nr == promoRank, out);
                    } else if (target == enPassant) {
                        out.add(move(sq, target, 0));
                    }
                }
            }
            case KNIGHT -> steps(sq, KNIGHT_D, out);
            case BISHOP -> rays(sq, BISHOP_D, out);
            case ROOK -> rays(sq, ROOK_D, out);
            case QUEEN -> {
                rays(sq, ROOK_D, out);
                rays(sq, BISHOP_D, out);
            }
            case KING -> {
                steps(sq, KING_D, out);
                int homeRank = side == WHITE ? 0 : 7;
                int king = homeRank * 8 + 4;
                int foe = side ^ BLACK;
                // Castling is considered only from the king's home e-file square, and only while
                // that king is not in check.
                if (sq == king && !attacked(king, foe)) {
                    int ksBit = side == WHITE ? WK : BK;
                    int qsBit = side == WHITE ? WQ : BQ;
                    // Kingside needs f and g empty, the rook on h, and f and g free from attack;
                    // the king lands on king + 2.
                    if ((castling & ksBit) != 0
                            && board[king + 1] == EMPTY && board[king + 2] == EMPTY
                            && board[king + 3] == (side | ROOK)
                            && !attacked(king + 1, foe) && !attacked(king + 2, foe)) {
                        out.add(move(king, king + 2, 0));
                    }
                    // Queenside needs b, c and d empty, but only d and c must be unattacked, since
                    // the king never crosses b.
                    if ((castling & qsBit) != 0
                            && board[king - 1] == EMPTY && board[king - 2] == EMPTY && board[king - 3] == EMPTY
                            && board[king - 4] == (side | ROOK)
                            && !attacked(king - 1, foe) && !attacked(king - 2, foe)) {
                        out.add(move(king, king - 2, 0));
                    }
                }
            }
        }
    }

    /**
     * A promoting push or capture adds four moves, one per promotion piece, and tryMove picks
     * among them.
     */
    private void addPawn(int from, int to, boolean promoRank, List<Integer> out) {
        if (!promoRank) {
            out.add(move(from, to, 0));
        } else {
            for (int promo : new int[]{QUEEN, ROOK, BISHOP, KNIGHT}) {
                out.add(move(from, to, promo));
            }
        }
    }

    /**
     * Single-step movers: each offset is taken if it stays on the board and is empty or holds an
     * enemy piece.
     */
    private void steps(int sq, int[][] dirs, List<Integer> out) {
        int side = color(board[sq]), f = sq & 7, r = sq >> 3;
        for (int[] d : dirs) {
            int nf = f + d[0], nr = r + d[1];
            if (!inBounds(nf, nr)) continue;
            int pc = board[nr * 8 + nf];
            if (pc == EMPTY || color(pc) != side) out.add(move(sq, nr * 8 + nf, 0));
        }
    }

    /**
     * Slides along each direction until blocked; an enemy blocker is added as a capture, a
     * friendly one is not.
     */
    private void rays(int sq, int[][] dirs, List<Integer> out) {
        int side = color(board[sq]), f = sq & 7, r = sq >> 3;
        for (int[] d : dirs) {
            int nf = f + d[0], nr = r + d[1];
            while (inBounds(nf, nr)) {
                int pc = board[nr * 8 + nf];
                if (pc == EMPTY) {
                    out.add(move(sq, nr * 8 + nf, 0));
                } else {
                    if (color(pc) != side) out.add(move(sq, nr * 8 + nf, 0));
                    break;
                }
                nf += d[0];
                nr += d[1];
            }
        }
    }

    // ---- applying moves ------------------------------------------------------

    /** Play a legal move; returns false (without changing state) if it is illegal. */
    public boolean tryMove(int from, int to, int promo) {
        // Scans the legal moves from the given square for one that reaches the destination.
        if (result != Result.ONGOING) return false;
        for (int m : legalMovesFrom(from)) {
            if (to(m) != to) continue;
            int mp = promo(m);
            // A requested promo of 0 means queen, so with promo 0 only the queen promotion
            // matches; non-promoting moves have mp 0 and always pass.
            if (mp != 0 && mp != (promo == 0 ? QUEEN : promo)) continue;
            // Captures and pawn moves must be found before applyUnchecked changes the board.
            boolean capture = isCapture(from, to);
            boolean pawnMove = type(board[from]) == PAWN;

            applyUnchecked(m);
            lastFrom = from;
            lastTo = to;
            moveCount++;

            // Pawn moves and captures reset the fifty-move counter; any other move raises it by
            // one.
            halfmove = (pawnMove || capture) ? 0 : halfmove + 1;
            // Positions from before a pawn move or capture can never recur, so the history
            // restarts there.
            if (pawnMove || capture) history.clear();
            history.add(positionKey());
            // Must run after the turn flips and the key is added, since it judges the new side to
            // move and the latest key.
            updateResult();
            return true;
        }
        return false;
    }

    /** True if moving from {@code from} to {@code to} captures a piece. */
    public boolean isCapture(int from, int to) {
        int pc = board[from];
        // An en-passant capture lands on an empty square, so it is caught by the pawn and target
        // test.
        return board[to] != EMPTY || (type(pc) == PAWN && to == enPassant);
    }

    /**
     * Applies a move with no legality check; the en-passant removal and the rook hop come before
     * the main move, which overwrites the target square.
     */
    private void applyUnchecked(int m) {
        int from = from(m), to = to(m), promo = promo(m);
        int pc = board[from];
        int side = color(pc);
        int pt = type(pc);

        // en passant capture
        if (pt == PAWN && to == enPassant && board[to] == EMPTY) {
            // The captured pawn sits behind the target; white taking on e6 (44) removes the pawn
            // on e5 (36).
            board[to + (side == WHITE ? -8 : 8)] = EMPTY;
        }
        // castling rook move
        if (pt == KING && Math.abs(to - from) == 2) {
            // A king moving two squares is castling: the rook jumps from h to f, or from a to d.
            if (to > from) { // kingside
                board[from + 1] = board[from + 3];
                board[from + 3] = EMPTY;
            } else {         // queenside
                board[from - 1] = board[from - 4];
                board[from - 4] = EMPTY;
            }
        }

        // A promotion replaces the pawn with the chosen type in the mover's colour.
        board[to] = (byte) (promo != 0 ? side | promo : pc);
        board[from] = EMPTY;

        // castling rights
        for (int sq : new int[]{from, to}) {
            switch (sq) {
                case 4 -> castling &= ~(WK | WQ);
                case 0 -> castling &= ~WQ;
                case 7 -> castling &= ~WK;
                case 60 -> castling &= ~(BK | BQ);
                case 56 -> castling &= ~BQ;
                case 63 -> castling &= ~BK;
            }
        }
        // en-passant target
        enPassant = (pt == PAWN && Math.abs(to - from) == 16) ? (from + to) / 2 : -1;

        // Flipping the turn last means pseudoMoves and the en-passant rule above both used the
        // mover's side.
        turn ^= BLACK;
    }

    /**
     * Judges the position from the side to move, which has just changed.
     */
    private void updateResult() {
        result = Result.ONGOING;
        reason = Reason.NONE;
        // Mate and stalemate come before the draw rules, so a mating move that also makes the
        // hundredth halfmove still wins.
        if (!hasLegalMove()) {
            if (inCheck(turn)) {
                finish(turn == WHITE ? Result.BLACK_WINS : Result.WHITE_WINS, Reason.CHECKMATE);
            } else {
                finish(Result.DRAW, Reason.STALEMATE);
            }
            return;
        }
        if (insufficientMaterial()) {
            finish(Result.DRAW, Reason.MATERIAL);
        } else if (halfmove >= 100) {
            finish(Result.DRAW, Reason.FIFTY_MOVES);
        } else if (!history.isEmpty()) {
            // Counts how often the latest position occurs in history; three makes a draw.
            long key = history.get(history.size() - 1);
            int repeats = 0;
            for (long h : history) if (h == key) repeats++;
            if (repeats >= 3) finish(Result.DRAW, Reason.REPETITION);
        }
    }

    /**
     * Copies only the board, turn, castling and en-passant state, which is everything
     * applyUnchecked and inCheck read.
     */
    private void copyInto(ChessGame dst) {
        System.arraycopy(board, 0, dst.board, 0, 64);
        dst.turn = turn;
        dst.castling = castling;
        dst.enPassant = enPassant;
    }

    // ---- FEN -----------------------------------------------------------------

    /** Build a position from a FEN string. */
    public static ChessGame fromFen(String fen) {
        // Starts from a reset game, so move count, last move and the result fields begin from
        // their defaults before the board is cleared.
        ChessGame g = new ChessGame();
        String[] parts = fen.trim().split("\\s+");
        java.util.Arrays.fill(g.board, (byte) EMPTY);

        // FEN lists rank 8 first, from file a, so parsing starts at rank index 7 and steps down at
        // each slash.
        int r = 7, f = 0;
        for (char c : parts[0].toCharArray()) {
            if (c == '/') {
                r--;
                f = 0;
            } else if (Character.isDigit(c)) {
                // A digit skips that many empty squares along the rank.
                f += c - '0';
            } else {
                int side = Character.isUpperCase(c) ? WHITE : BLACK;
                // Index plus one gives the type codes: 'p' becomes PAWN (1) and 'k' becomes KING
                // (6).
                int pt = "pnbrqk".indexOf(Character.toLowerCase(c)) + 1;
                g.board[r * 8 + f++] = (byte) (side | pt);
            }
        }
        g.turn = (parts.length > 1 && parts[1].equals("b")) ? BLACK : WHITE;
        g.castling = 0;
        if (parts.length > 2) {
            for (char c : parts[2].toCharArray()) {
                g.castling |= switch (c) {
                    case 'K' -> WK;
                    case 'Q' -> WQ;
                    case 'k' -> BK;
                    case 'q' -> BQ;
                    default -> 0;
                };
            }
        }
        // A square such as "e3" becomes (3 - 1) * 8 + 4 = 20.
        g.enPassant = (parts.length > 3 && !parts[3].equals("-"))
                ? (parts[3].charAt(1) - '1') * 8 + (parts[3].charAt(0) - 'a') : -1;
        // The halfmove field feeds the fifty-move counter; the full-move field is not read, so
        // moveCount stays 0.
        g.halfmove = parts.length > 4 ? Integer.parseInt(parts[4]) : 0;
        g.history.clear();
        g.history.add(g.positionKey());
        // A FEN position can already be mate, stalemate or a draw, and this records it.
        g.updateResult();
        return g;
    }

    // ---- persistence ---------------------------------------------------------

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The tag gets a cloned board array, so later moves do not change saved data.
        tag.putByteArray("Board", board.clone());
        tag.putInt("Turn", turn);
        tag.putInt("Castling", castling);
        tag.putInt("EnPassant", enPassant);
        tag.putInt("LastFrom", lastFrom);
        tag.putInt("LastTo", lastTo);
        tag.putInt("Moves", moveCount);
        tag.putString("Result", result.name());
        tag.putString("Reason", reason.name());
        tag.putInt("Halfmove", halfmove);
        long[] hist = new long[history.size()];
        for (int i = 0; i < hist.length; i++) hist[i] = history.get(i);
        // History is stored in order so the repetition count survives a reload.
        tag.putLongArray("History", hist);
        return tag;
    }

    public void load(CompoundTag tag) {
        byte[] cells = tag.getByteArray("Board");
        // A board that is not 64 bytes long, including a tag without one, falls back to a new
        // game.
        if (cells.length != 64) {
            reset();
            return;
        }
        System.arraycopy(cells, 0, board, 0, 64);
        // Any stored turn other than BLACK is read as white.
        turn = tag.getInt("Turn") == BLACK ? BLACK : WHITE;
        castling = tag.getInt("Castling");
        // A missing key gives -1, the "none" value for these squares.
        enPassant = tag.contains("EnPassant") ? tag.getInt("EnPassant") : -1;
        lastFrom = tag.contains("LastFrom") ? tag.getInt("LastFrom") : -1;
        lastTo = tag.contains("LastTo") ? tag.getInt("LastTo") : -1;
        moveCount = tag.getInt("Moves");
        // A name that matches no enum constant resets both to an ongoing game with no reason.
        try {
            result = Result.valueOf(tag.getString("Result"));
            reason = Reason.valueOf(tag.getString("Reason"));
        } catch (IllegalArgumentException ignored) {
            result = Result.ONGOING;
            reason = Reason.NONE;
        }
        halfmove = tag.getInt("Halfmove");
        history.clear();
        // The halfmove counter and history are restored as stored, without recomputing the result.
        for (long h : tag.getLongArray("History")) history.add(h);
    }

    // direction tables
    private static final int[][] KNIGHT_D = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};
    /**
     * Also used by attacked to find an adjacent enemy king, which keeps kings from moving next to
     * each other.
     */
    private static final int[][] KING_D = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    /**
     * Orthogonal steps, used by rooks, by queens and by attacked.
     */
    private static final int[][] ROOK_D = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    /**
     * Diagonal steps, used by bishops, by queens and by attacked.
     */
    private static final int[][] BISHOP_D = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
}
