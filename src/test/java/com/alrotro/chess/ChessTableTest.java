/*
 * Provides the move helpers that ChessGameTest also uses, and plays games at a chess table
 * entirely through ChessTablePayload messages sent as if from each player's client. The first test
 * places the table from its item and checks that using it opens the screen hook. It then covers
 * special moves, refused moves, checkmate, a timed game with increment, an agreed draw and
 * resignation rules. The second test shows that a move after the flag falls is refused before the
 * table's next check, and that the time control can't change once play has begun. The pos field is
 * read by send, so each test sets it before sending anything.
 */
package com.alrotro.chess;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.chess.ChessGame.Reason;
import com.alrotro.chess.ChessGame.Result;
import com.alrotro.network.ChessTablePayload;
import com.alrotro.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class ChessTableTest {
    /**
     * Maps a square name to an index 0 to 63, with a1 = 0 and h8 = 63. For example, sq("e2") = (2
     * - 1) * 8 + 4 = 12. Only the first two characters are read, so sq(move) gives a move's
     * from-square.
     */
    static int sq(String s) { return (s.charAt(1) - '1') * 8 + s.charAt(0) - 'a'; }

    /**
     * A fifth character picks the promotion piece: n gives 2, b 3, r 4, q 5. For example, "g7h8n"
     * gives 2. A four-character move gives 0.
     */
    static int promo(String m) { return m.length() > 4 ? "..nbrq".indexOf(m.charAt(4)) : 0; }

    static ChessGame play(ChessGame g, String moves) {
        // Each move's assertion message is the move itself, so a failure names the move that was
        // refused.
        for (String m : moves.split(" ")) assertTrue(g.tryMove(sq(m), sq(m.substring(2)), promo(m)), m);
        return g;
    }

    BlockPos pos;

    // Sends one payload from the client of player `from`, as the chess screen does.
    void send(ServerPlayer from, int action, String move, int arg) {
        // The payload goes out as the current client player, so before each send that player is
        // replaced with one carrying from's game profile.
        Minecraft.getInstance().player = new LocalPlayer(new ClientLevel(Level.OVERWORLD, from.registryAccess()), from.getGameProfile());
        // With no move, arg goes in the from-field and the to-field and promotion are 0. For
        // example, TIME_CONTROL with arg 1 sends f = 1.
        int f = move == null ? arg : sq(move), t = move == null ? 0 : sq(move.substring(2));
        PacketDistributor.sendToServer(new ChessTablePayload(pos, action, f, t, move == null ? 0 : promo(move)));
    }

    void game(ServerPlayer w, ServerPlayer b, String moves) {
        String[] m = moves.split(" ");
        // Moves at even positions come from the first player and odd ones from the second. Callers
        // swap the arguments when Black moves first, as in game(b, w, "f6g8 e2h5").
        for (int i = 0; i < m.length; i++) send(i % 2 == 0 ? w : b, 0, m[i], 0);
    }

    @Test
    void tableGameThroughPayloads() {
        var server = StandInServer.start(5);
        ServerLevel level = server.overworld();
        // White and Black stand 2 blocks either side of the table at the origin, while Far stands
        // 12 blocks away.
        ServerPlayer w = StandInServer.join(server, "White", 2.5, 64, 0.5), b = StandInServer.join(server, "Black", -2.5, 64, 0.5);
        ServerPlayer far = StandInServer.join(server, "Far", 12.5, 64, 0.5);
        BlockPos ground = new BlockPos(0, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        w.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.CHESS_TABLE.get()));
        BlockHitResult top = new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, ground, false);
        ModItems.CHESS_TABLE.get().useOn(new UseOnContext(level, w, InteractionHand.MAIN_HAND, w.getMainHandItem(), top));
        pos = ground.above();
        var table = (ChessTableBlockEntity) level.getBlockEntity(pos);
        // openScreen and the client player are global, so both are saved here and restored in the
        // finally block.
        var old = ChessTableBlock.openScreen;
        var mc = Minecraft.getInstance();
        var oldPlayer = mc.player;
        List<BlockPos> opened = new ArrayList<>();
        try {
            // Records the position passed to the screen hook instead of opening a screen.
            ChessTableBlock.openScreen = opened::add;
            var client = new ClientLevel(Level.OVERWORLD, server.registryAccess());
            client.setBlock(pos, level.getBlockState(pos), 3);
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
            assertEquals(InteractionResult.SUCCESS, client.getBlockState(pos).useWithoutItem(client, new LocalPlayer(client, w.getGameProfile()), hit));
            // The client-side use returns SUCCESS and the server-side use CONSUME. After both, the
            // hook must have received this table's position exactly once.
            assertEquals(InteractionResult.CONSUME, level.getBlockState(pos).useWithoutItem(level, w, hit));
            assertEquals(List.of(pos), opened);

            // En passant (e5xf6), promotion to a knight by capture (g7xh8=N), castling (O-O), then mate (Bh5#).
            game(w, b, "e2e4 d7d5 e4e5 f7f5 e5f6 b8c6 f6g7 g8f6 g7h8n c6e5 g1f3 a7a6 f1e2 a6a5 e1g1 a5a4 f3e5");
            // g is read again after each NEW_GAME, so the table resets this same game object
            // rather than replacing it.
            ChessGame g = table.game();
            // After e5f6 en passant, the black pawn that stood on f5 is gone.
            assertEquals(ChessGame.EMPTY, g.piece(sq("f5")));
            assertEquals(ChessGame.KNIGHT, g.piece(sq("h8")));
            assertEquals(ChessGame.ROOK, g.piece(sq("f1")));
            send(b, 0, "e8e7", 0); // illegal: e7 holds a black pawn
            send(far, 0, "f6g8", 0); // out of reach
            send(w, 0, "f6g8", 0); // not the mover's seat while Black sits near
            // All three refused moves leave the count at the 17 moves played.
            assertEquals(17, g.moveCount());
            assertEquals("Black", table.seatName(ChessGame.BLACK));
            // The first message White received is the not_your_seat refusal.
            assertTrue(w.shown.get(0).toString().contains("not_your_seat"));
            game(b, w, "f6g8 e2h5");
            assertEquals(Result.WHITE_WINS, g.result());
            assertEquals(Reason.CHECKMATE, g.reason());
            // The last message shown to Black must name the result (white) and the reason
            // (checkmate).
            assertTrue(b.shown.get(b.shown.size() - 1).toString().matches(".*result.white.*reason.checkmate.*"));

            // Timed game {180 s, +2 s}: the first move is free, the second earns the increment, the flag falls on the tick.
            send(b, ChessTablePayload.NEW_GAME, null, 0);
            assertEquals(0, g.moveCount());
            // A new game also frees the seats.
            assertNull(table.seat(0));
            // Time control 1 is the 180 s game with a 2 s increment.
            send(w, ChessTablePayloadActions.TIME_CONTROL, null, 1);
            game(w, b, "e2e4");
            for (int i = 0; i < 20; i++) level.tick();
            game(b, w, "e7e5");
            // Black spent 20 ticks (1000 ms at 50 ms per tick) and gained 2000 ms: 180000 - 1000 +
            // 2000 = 181000.
            assertEquals(181_000, table.remainingMs(ChessGame.BLACK, level.getGameTime()));
            for (int i = 0; i < 40; i++) level.tick();
            game(w, b, "g1f3");
            // White's first move was free. For g1f3, White spent 40 ticks (2000 ms) and gained
            // 2000 ms, leaving 180000.
            assertEquals(180_000, table.remainingMs(ChessGame.WHITE, level.getGameTime()));
            // Black's 181000 ms last 3620 ticks. The table checks only every 5th tick, so the
            // bound of 3625 lets the flag fall before the loop ends.
            for (int i = 0; i < 3625 && g.result() == Result.ONGOING; i++) level.tick();
            assertEquals(Reason.TIMEOUT, g.reason());
            assertEquals(Result.WHITE_WINS, g.result());
            // Once the flag has fallen, the remaining time reads as 0.
            assertEquals(0, table.remainingMs(ChessGame.BLACK, level.getGameTime()));

            // Draw offered and accepted, then a resignation.
            send(w, ChessTablePayload.NEW_GAME, null, 0);
            game(w, b, "d2d4 d7d5");
            // Accepting with no open offer does nothing; the offer made on the next line is still
            // recorded as White's.
            send(w, ChessTablePayloadActions.ACCEPT_DRAW, null, 0); // nothing to accept
            send(w, ChessTablePayloadActions.OFFER_DRAW, null, 0);
            assertEquals(ChessGame.WHITE, table.drawOffer());
            send(b, ChessTablePayloadActions.ACCEPT_DRAW, null, 0);
            assertEquals(Reason.AGREED, g.reason());
            send(w, ChessTablePayload.NEW_GAME, null, 0);
            game(w, b, "d2d4");
            // Black has not moved in this game, so it holds no seat and its resignation is
            // ignored.
            send(b, ChessTablePayloadActions.RESIGN, null, 0); // no seat yet: a spectator can't resign
            assertEquals(Result.ONGOING, g.result());
            game(b, w, "d7d5");
            // After d7d5 Black holds a seat, so the same resignation now ends the game.
            send(b, ChessTablePayloadActions.RESIGN, null, 0);
            assertEquals(Result.WHITE_WINS, g.result());
            assertEquals(Reason.RESIGN, g.reason());
        } finally {
            // Restored even if an assertion fails, so later tests see the original hook and client
            // player.
            ChessTableBlock.openScreen = old;
            mc.player = oldPlayer;
        }
    }

    // A move after the flag fell is refused even before the table's tick (every 5th) ends the game; the clock is
    // fixed once the game has begun.
    @Test
    void clockFlagAndLock() {
        var server = StandInServer.start(8);
        ServerLevel level = server.overworld();
        ServerPlayer w = StandInServer.join(server, "W", 1.5, 64, 0.5), b = StandInServer.join(server, "B", -1.5, 64, 0.5);
        pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, com.alrotro.registry.ModBlocks.CHESS_TABLE.get().defaultBlockState(), 3);
        var table = (ChessTableBlockEntity) level.getBlockEntity(pos);
        var mc = Minecraft.getInstance();
        var oldPlayer = mc.player;
        try {
            // Time control 2 gives 300 s, which is 6000 ticks.
            send(w, ChessTablePayloadActions.TIME_CONTROL, null, 2); // 300 s
            level.tick(); // white's clock starts at tick 1: it runs out on tick 6001, the table looks on 6005
            game(w, b, "e2e4 e7e5");
            // This change comes after moves have been played, so the table keeps control 2.
            send(w, ChessTablePayloadActions.TIME_CONTROL, null, 0);
            assertEquals(2, table.timeControl());
            for (int i = 0; i < 6001; i++) level.tick();
            // Across the 6001 ticks White's time has run out, so g1f3 is refused, but the result
            // stays ONGOING until the table's next check.
            game(w, b, "g1f3");
            assertEquals(2, table.game().moveCount());
            assertEquals(Result.ONGOING, table.game().result());
            // Within 4 more ticks the table reaches its check and Black wins on time.
            for (int i = 0; i < 4; i++) level.tick();
            assertEquals(Result.BLACK_WINS, table.game().result());
        } finally {
            mc.player = oldPlayer;
        }
    }
}
