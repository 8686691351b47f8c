/*
 * Exercises ChessGame's rules on positions built from FEN strings, using the play and sq helpers
 * from ChessTableTest. It covers draws by stalemate, the fifty-move rule, repetition, insufficient
 * material and timeout, together with castling through an attacked square and the timing of en
 * passant. It also checks that save and load through a CompoundTag keep legal moves, castling
 * rights and repetition history. A board array of the wrong length loads as a game with no moves
 * and a rook on square 0.
 */
package com.alrotro.chess;

import static com.alrotro.chess.ChessTableTest.play;
import static com.alrotro.chess.ChessTableTest.sq;
import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.chess.ChessGame.Reason;
import com.alrotro.chess.ChessGame.Result;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class ChessGameTest {
    static void ends(ChessGame g, Result result, Reason reason) {
        assertEquals(result, g.result());
        assertEquals(reason, g.reason());
    }

    @Test
    void drawRules() {
        // After Qf7 the black king on h8 has no legal move and is not in check, so the game is a
        // stalemate.
        ends(play(ChessGame.fromFen("7k/8/6K1/5Q2/8/8/8/8 w - -"), "f5f7"), Result.DRAW, Reason.STALEMATE);
        ends(play(ChessGame.fromFen("7k/8/8/8/8/8/R7/K7 w - - 98 1"), "a2b2"), Result.ONGOING, Reason.NONE);
        // The halfmove counter starts at 99, so one more non-pawn, non-capture move reaches 100
        // and draws. Starting at 98, as in the line above, the game goes on.
        ends(play(ChessGame.fromFen("7k/8/8/8/8/8/R7/K7 w - - 99 1"), "a2b2"), Result.DRAW, Reason.FIFTY_MOVES);
        // Both sides' knights go out and back twice. The start position has then occurred twice,
        // and the eighth move, f6g8, makes it three.
        ChessGame g = play(new ChessGame(), "g1f3 g8f6 f3g1 f6g8 g1f3 g8f6 f3g1");
        ends(g, Result.ONGOING, Reason.NONE);
        ends(play(g, "f6g8"), Result.DRAW, Reason.REPETITION); // the start position a third time
        // A double step whose square no pawn can take still repeats the position without it.
        ends(play(ChessGame.fromFen("4k3/8/8/8/8/8/4P3/4K2N b - - 0 1"), "e8d8 e2e4 d8e8 h1g3 e8d8 g3h1 d8e8 h1g3 e8d8 g3h1"), Result.DRAW, Reason.REPETITION);
        // King and knight against a bare king ends the game as soon as it is loaded, without any
        // move.
        ends(ChessGame.fromFen("8/8/3k4/8/8/3K4/8/1N6 w - -"), Result.DRAW, Reason.MATERIAL);
        // Bishops on c1 and e1 share the dark squares, so neither side can mate. Bishops on c1 and
        // f1 stand on opposite colours, so the material counts as sufficient.
        assertTrue(ChessGame.fromFen("8/8/3k4/8/8/3K4/8/2B1b3 w - -").insufficientMaterial()); // bishops on one colour
        assertFalse(ChessGame.fromFen("8/8/3k4/8/8/3K4/8/2B2b2 w - -").insufficientMaterial());
        assertFalse(ChessGame.fromFen("8/8/3k4/8/8/3K4/8/1NN5 w - -").insufficientMaterial());
        g = ChessGame.fromFen("8/8/3k4/8/8/3K4/3P4/8 w - -");
        // Black runs out of time while White still has a pawn, so White wins.
        g.timeout(ChessGame.BLACK);
        ends(g, Result.WHITE_WINS, Reason.TIMEOUT);
        g = ChessGame.fromFen("8/8/3k4/8/8/3K4/3P4/8 w - -");
        g.timeout(ChessGame.WHITE); // a bare king can't win on time
        ends(g, Result.DRAW, Reason.TIMEOUT);
    }

    @Test
    void castlingAndEnPassantRules() {
        ChessGame g = ChessGame.fromFen("r3k2r/8/8/8/8/8/5r2/R3K2R w KQkq -");
        // The rook on f2 attacks f1, which the king would cross when castling kingside.
        assertFalse(g.tryMove(sq("e1"), sq("g1"), 0)); // through the attacked f1
        assertTrue(g.tryMove(sq("e1"), sq("c1"), 0));
        // Castling queenside moves the a1 rook to d1.
        assertEquals(ChessGame.ROOK, g.piece(sq("d1")));
        g = ChessGame.fromFen("4k3/8/8/8/3p4/8/4P3/4K3 w - -");
        play(g, "e2e4 e8d8 e1d1");
        // The d4 pawn could take e3 only on the move right after e2e4. After e8d8 and e1d1 the
        // chance is gone.
        assertFalse(g.tryMove(sq("d4"), sq("e3"), 0)); // only on the move right after the double step
    }

    @Test
    void fenSaveAndLoad() {
        // It is Black to move, only White kingside and Black queenside castling remain, and e3 is
        // the en passant square.
        ChessGame g = ChessGame.fromFen("r3k2r/pppppppp/8/8/4P3/8/PPPP1PPP/R3K2R b Kq e3 0 1");
        assertEquals(ChessGame.BLACK, g.turn());
        assertFalse(g.tryMove(sq("e8"), sq("g8"), 0)); // no black kingside right
        ChessGame loaded = new ChessGame();
        loaded.load(g.save());
        assertEquals(g.legalMoves(), loaded.legalMoves());
        // e8c8 uses Black's remaining queenside right and e1g1 uses White's kingside right, so
        // both rights survived the round trip.
        play(loaded, "e8c8 e1g1");
        // A piece code combines the piece type and colour with a bitwise OR.
        assertEquals(ChessGame.KING | ChessGame.BLACK, loaded.piece(sq("c8")));
        // Repetition counting carries across a save.
        ChessGame r = play(new ChessGame(), "g1f3 g8f6 f3g1 f6g8 g1f3");
        loaded.load(r.save());
        // r has seen the start position twice, and the third occurrence comes after three more
        // moves in the loaded copy.
        ends(play(loaded, "g8f6 f3g1 f6g8"), Result.DRAW, Reason.REPETITION);
        CompoundTag bad = r.save();
        // A 3-byte board is too short for 64 squares. Loading it gives a game with no moves and a
        // rook on square 0 (a1).
        bad.putByteArray("Board", new byte[3]);
        loaded.load(bad);
        assertEquals(0, loaded.moveCount());
        assertEquals(ChessGame.ROOK, loaded.piece(0));
    }
}
