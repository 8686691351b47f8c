/*
 * Plays a whole chess-arena encounter on a hand-built board, driven only by server ticks and
 * player moves. When the player walks up to the south gate, the arena runs a ceremony: the gate
 * breaks, squares are marked and one cutscene payload is sent. After that the battle turns ACTIVE
 * with ten pieces and a king. The test then checks three things: marked squares hurt a player
 * standing in them, leaving for long enough returns the arena to IDLE with every unit gone, and
 * coming back restarts the battle without a second cutscene. Finally it captures the pieces and
 * checks the king's shield, kneeling, the titles sent, and that WON opens the north gate and
 * clears the marks.
 */
package com.alrotro.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.block.ChessBattle.State;
import com.alrotro.entity.chess.BlackKingEntity;
import com.alrotro.entity.chess.ChessPieceEntity;
import com.alrotro.entity.chess.ChessUnitEntity;
import com.alrotro.network.BlackKingCutscenePayload;
import com.alrotro.registry.ModBlocks;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class ChessArenaTest {
    ServerLevel level;
    BlockPos core = new BlockPos(0, 62, 0);

    <T extends ChessUnitEntity> List<T> alive(Class<T> type) {
        // Searches a box reaching 64 blocks around the core, so every unit of the given type on
        // the board or at the gates is found. Dead units are filtered out, so removed pieces stop
        // counting.
        return level.getEntitiesOfClass(type, new AABB(core).inflate(64), ChessUnitEntity::isAlive);
    }

    void tickUntil(java.util.function.BooleanSupplier done, int max) {
        // Ticks at most max times and stops early once the condition holds. The assertion
        // afterwards turns an exhausted limit into a test failure, so each max is a deadline and
        // not a fixed delay.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) level.tick();
        assertTrue(done.getAsBoolean());
    }

    // The court's board as its template lays it out facing south: squares one above the core, gates at z -6 and 36.
    @Test
    void blackKingArena() {
        var server = StandInServer.start(6);
        level = server.overworld();
        level.setBlock(core, ModBlocks.CHESS_BOARD_CORE.get().defaultBlockState(), 3);
        // Each board square is 3x3 blocks, so 24 blocks make 8 squares. For example, x=0,z=0 gives
        // (0+0)%2=0 (dark), x=3,z=0 gives 1 (light), and x=3,z=3 gives dark again.
        for (int x = 0; x < 24; x++) for (int z = 0; z < 24; z++)
            level.setBlock(core.offset(x, 1, z), ((x / 3 + z / 3) % 2 == 0 ? ModBlocks.CHESS_SQUARE_DARK : ModBlocks.CHESS_SQUARE_LIGHT).get().defaultBlockState(), 3);
        // Each gate is 3 blocks wide (x 10 to 12) and 4 tall (y 2 to 5). One stands south of the
        // board at z -6 and one north of it at z 36.
        for (int z : new int[]{-6, 36}) for (int x = 10; x <= 12; x++) for (int y = 2; y <= 5; y++)
            level.setBlock(core.offset(x, y, z), ModBlocks.ROYAL_GATE.get().defaultBlockState(), 3);
        var board = (ChessBoardCoreBlockEntity) level.getBlockEntity(core);
        // The player joins at z -12, six blocks beyond the south gate, and 30 ticks there must not
        // open the board.
        ServerPlayer p = StandInServer.join(server, "Challenger", 11.5, 64, -12);
        for (int i = 0; i < 30; i++) level.tick();
        assertFalse(board.isOpened());

        // The ceremony: herald, the gate breaking row by row, the lightwave, then the battle.
        p.moveTo(11.5, 64, -3, 0, 0);
        // The top row (y 5) of the south gate goes first, while the bottom row (y 2) still stands
        // when the herald message has been shown.
        tickUntil(() -> level.getBlockState(core.offset(11, 5, -6)).isAir(), 50);
        assertTrue(p.shown.get(0).toString().contains("black_king.audience"));
        assertTrue(level.getBlockState(core.offset(11, 2, -6)).is(ModBlocks.ROYAL_GATE.get()));
        // Square (0,0) is the block one above the core, so the board entity's mark and the block
        // state's MARKED property are checked together.
        tickUntil(() -> board.isMarked(0, 0), 40);
        assertTrue(level.getBlockState(core.offset(0, 1, 0)).getValue(ChessSquareBlock.MARKED));
        tickUntil(() -> board.battle().state() == State.STARTING, 60);
        assertTrue(board.isOpened());
        assertTrue(level.getBlockState(core.offset(11, 2, -6)).isAir());
        BlackKingEntity king = alive(BlackKingEntity.class).get(0);
        assertTrue(king.isKneeling());
        // Comparing with a one-element list requires exactly one cutscene payload so far, carrying
        // the king's id and these exact coordinates.
        assertEquals(List.of(new BlackKingCutscenePayload(king.getId(), 11.5, 66.5, 29.5, 12.0, 64.0, 12.0)),
                p.connection.sent.stream().filter(o -> o instanceof BlackKingCutscenePayload).toList());
        tickUntil(() -> !king.isKneeling(), 51);
        tickUntil(() -> board.battle().state() == State.ACTIVE, 125);
        assertEquals(10, alive(ChessPieceEntity.class).size());
        // Once the battle is active the king must stand exactly on the centre of square (4,7).
        assertEquals(board.squareCenter(4, 7), king.position());

        // Beats: a plan marks squares, the impact lands on the player standing in them.
        Vec3 at = board.squareCenter(3, 2);
        p.moveTo(at.x, at.y, at.z, 0, 0);
        // Scans all 64 squares, with index i giving square (i / 8, i % 8); for example, i = 19
        // gives (2,3).
        tickUntil(() -> java.util.stream.IntStream.range(0, 64).anyMatch(i -> board.isMarked(i / 8, i % 8)), 60);
        // Health below the full 20 shows that an impact landed on the player standing at square
        // (3,2).
        tickUntil(() -> p.getHealth() < 20, 240);

        // Left alone for 30 s the arena resets; coming back restarts it at once, without the cutscene.
        p.moveTo(11.5, 64, -20, 0, 0);
        // At 20 ticks per second, the 30 s absence is 600 ticks, and the limit of 620 leaves 20
        // ticks of slack.
        tickUntil(() -> board.battle().state() == State.IDLE, 620);
        assertEquals(List.of(), alive(ChessUnitEntity.class));
        p.setHealth(20);
        p.moveTo(at.x, at.y, at.z, 0, 0);
        // The restart must bring back all ten pieces within 12 ticks, far sooner than the first
        // ceremony took.
        tickUntil(() -> alive(ChessPieceEntity.class).size() == 10, 12);
        BlackKingEntity king2 = alive(BlackKingEntity.class).get(0);
        // The payload count is still 1, so the restart sent no cutscene.
        assertEquals(1, p.connection.sent.stream().filter(o -> o instanceof BlackKingCutscenePayload).count());

        // Shielded while pieces stand; every third capture is check (kneeling, unshielded); alone after the last; mate.
        var hit = level.damageSources().playerAttack(p);
        // While any piece stands, the king refuses damage and hurt returns false.
        assertFalse(king2.hurt(hit, 50));
        List<ChessPieceEntity> pieces = alive(ChessPieceEntity.class);
        for (int i = 0; i < 9; i++) {
            assertTrue(pieces.get(i).hurt(hit, 1000));
            // Of the first three captures, only the third leaves the king kneeling and unshielded
            // (check). Later captures are counted only through the titles sent.
            if (i < 3) assertEquals(i == 2, king2.isKneeling() && !king2.isShielded());
        }
        // After the tenth capture the king is alone and no longer kneeling. The titles must then
        // read check three times (after captures 3, 6 and 9) and then alone.
        assertTrue(pieces.get(9).hurt(hit, 1000));
        assertFalse(king2.isKneeling());
        // The regex keeps only the word after "black_king." in each title packet's text.
        assertEquals(List.of("check", "check", "check", "alone"), p.connection.sent.stream()
                .filter(o -> o instanceof ClientboundSetTitleTextPacket).map(o -> o.toString().replaceAll(".*black_king\\.(\\w+).*", "$1")).toList());
        // The north gate still stands while the king lives and opens only once he is beaten.
        assertTrue(level.getBlockState(core.offset(11, 3, 36)).is(ModBlocks.ROYAL_GATE.get()));
        assertTrue(king2.hurt(hit, 1000));
        assertEquals(State.WON, board.battle().state());
        assertTrue(level.getBlockState(core.offset(11, 3, 36)).isAir());
        // Winning clears the marks in the board entity and the MARKED block state alike.
        assertFalse(board.isMarked(0, 0) || level.getBlockState(core.offset(0, 1, 0)).getValue(ChessSquareBlock.MARKED));
    }
}
