/*
 * Client GUI for a chess table at a fixed position, reading the table's block entity afresh on
 * every frame, tick and click rather than storing it. render paints the board, move highlights,
 * the promotion chooser and a side panel from that game. mouseClicked drives a small state machine
 * of selected square, its legal targets and an open promotion chooser, and sends moves and button
 * actions to the server as ChessTablePayload packets. tick closes the screen once the table is
 * gone or unusable and otherwise refreshes button visibility and labels.
 */
package com.alrotro.client.chess;

import com.alrotro.AlroTro;
import com.alrotro.chess.ChessGame;
import com.alrotro.chess.ChessTableBlockEntity;
import com.alrotro.chess.ChessTablePayloadActions;
import com.alrotro.network.ChessTablePayload;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The board GUI. Click a piece to see its moves, click a target to move.
 * Moves and button actions are sent to the server.
 */
public class ChessTableScreen extends Screen {
    private static final ResourceLocation PIECES = AlroTro.id("textures/gui/chess_pieces.png");
    /**
     * Square size in pixels; the board is 8*S = 192 pixels each way, and drawPiece scales atlas
     * cells to this size.
     */
    private static final int S = 24;
    private static final int LIGHT = 0xFFF0D9B5, DARK = 0xFFB58863, FRAME = 0xFFD6AC52;
    /**
     * These overlay colours are ARGB with alpha below FF, so the square colour shows through.
     */
    private static final int LAST = 0x8CF2D45A, SEL = 0xA05AC8F0, DOT = 0x90302A36, CHECK = 0xB0E0283C;
    private static final int BG = 0xE0181820;
    /**
     * Order of the chooser cells from the promotion square outward; chooser cell i sends PROMO[i].
     */
    private static final int[] PROMO = {ChessGame.QUEEN, ChessGame.ROOK, ChessGame.BISHOP, ChessGame.KNIGHT};

    private final BlockPos pos;
    private int x0, y0;
    /**
     * -1 means no square is selected, and targets then is empty; otherwise targets holds the
     * encoded moves from that square as returned by legalMovesFrom.
     */
    private int selected = -1;
    private List<Integer> targets = List.of();
    /**
     * Both are -1 unless the promotion chooser is open.
     */
    private int promoFrom = -1, promoTo = -1;

    private Button resign, draw, decline, time;

    public ChessTableScreen(BlockPos pos) {
        super(Component.translatable("block.hunters_almanac.chess_table"));
        this.pos = pos;
    }

    @Nullable
    private ChessTableBlockEntity table() {
        Minecraft m = Minecraft.getInstance();
        if (m.level == null) {
            return null;
        }
        // Null when no world is loaded or the block at pos is no longer a chess table, which
        // callers treat as nothing to draw or do.
        return m.level.getBlockEntity(pos) instanceof ChessTableBlockEntity be ? be : null;
    }

    @Override
    protected void init() {
        // Centres the board, then shifts it 40 pixels left to make room for the side panel; a
        // 400x240 screen gives x0 = 64 and y0 = 24.
        x0 = width / 2 - S * 4 - 40;
        y0 = height / 2 - S * 4;

        int bx = x0 + S * 8 + 16;
        // Buttons stack upward from just above the board's bottom edge, 20 pixels apart.
        int by = y0 + S * 8 - 18;
        addRenderableWidget(Button.builder(Component.translatable("chess.hunters_almanac.new_game"),
            b -> { request(ChessTablePayloadActions.NEW_GAME, 0); clearSelection(); })
            .bounds(bx, by, 92, 18).build());
        resign = addRenderableWidget(Button.builder(Component.translatable("chess.hunters_almanac.resign"),
            b -> request(ChessTablePayloadActions.RESIGN, 0)).bounds(bx, by - 20, 92, 18).build());
        draw = addRenderableWidget(Button.builder(Component.translatable("chess.hunters_almanac.offer_draw"),
            b -> request(ChessTablePayloadActions.OFFER_DRAW, 0)).bounds(bx, by - 40, 92, 18).build());
        decline = addRenderableWidget(Button.builder(Component.translatable("chess.hunters_almanac.decline_draw"),
            b -> request(ChessTablePayloadActions.DECLINE_DRAW, 0)).bounds(bx, by - 60, 92, 18).build());
        // The time button shares the draw button's slot. updateButtons shows time only before the
        // first move and draw only after it, so the two never show together.
        time = addRenderableWidget(Button.builder(Component.empty(), b -> {
            ChessTableBlockEntity t = table();
            if (t != null) {
                // Asks for the next time control, wrapping to index 0 after the last one; the
                // label changes once the table reports the new value.
                request(ChessTablePayloadActions.TIME_CONTROL, (t.timeControl() + 1) % ChessTableBlockEntity.TIME_CONTROLS.length);
            }
        }).bounds(bx, by - 40, 92, 18).build());

        updateButtons();
    }

    private void request(int action, int value) {
        // Non-move actions carry their value in the third field and zeros in the last two.
        PacketDistributor.sendToServer(new ChessTablePayload(pos, action, value, 0, 0));
    }

    private void updateButtons() {
        ChessTableBlockEntity t = table();
        Minecraft m = Minecraft.getInstance();
        // resign is null until init has built the buttons, so a call before that does nothing.
        if (t == null || m.player == null || resign == null) {
            return;
        }
        ChessGame g = t.game();
        boolean started = g.moveCount() > 0;
        boolean ongoing = g.result() == ChessGame.Result.ONGOING;
        int side = t.sideOf(m.player.getUUID());
        boolean seated = side >= 0;
        // The player receives an offer only if seated, an offer exists from the other colour, and
        // the offering seat isn't held by this same player, as when one player sits on both sides.
        boolean receiving = seated && t.drawOffer() >= 0 && t.drawOffer() != side
            && !m.player.getUUID().equals(t.seat(t.drawOffer()));

        time.visible = !started;
        time.setMessage(Component.translatable("chess.hunters_almanac.time", timeName(t.timeControl())));

        resign.visible = started && ongoing && seated;
        draw.visible = started && ongoing && seated;
        // While this player's own offer is pending, the button is disabled and reads as pending.
        draw.active = t.drawOffer() != side || receiving;
        draw.setMessage(Component.translatable(receiving ? "chess.hunters_almanac.accept_draw"
            : t.drawOffer() == side ? "chess.hunters_almanac.draw_pending" : "chess.hunters_almanac.offer_draw"));
        decline.visible = started && ongoing && receiving;
    }

    private static Component timeName(int control) {
        int[] tc = ChessTableBlockEntity.TIME_CONTROLS[control];
        // tc[0] is the base time in seconds and tc[1] the increment, so {300, 5} would show "5+5".
        // A zero base shows the no-clock label.
        return tc[0] == 0 ? Component.translatable("chess.hunters_almanac.time.none")
            : Component.literal((tc[0] / 60) + "+" + tc[1]);
    }

    /**
     * A clock face: under ten seconds it shows tenths, like "9.4";
     * otherwise minutes and seconds, like "2:04".
     */
    private static String clock(long ms) {
        // Seconds round up, so 124001 ms shows "2:05" and exactly 124000 ms shows "2:04". Below
        // ten seconds tenths are truncated, so 9437 ms gives "9.4".
        long sec = (ms + 999) / 1000;
        return ms < 10_000 ? String.format("%d.%d", ms / 1000, (ms % 1000) / 100)
            : String.format("%d:%02d", sec / 60, sec % 60);
    }

    @Override
    public void tick() {
        ChessTableBlockEntity t = table();
        Minecraft m = Minecraft.getInstance();
        // Runs every client tick, so losing the table or access closes the board, and button
        // states follow whatever the table reports.
        if (t == null || m.player == null || !t.canUse(m.player)) {
            onClose();
            return;
        }
        updateButtons();
    }

    @Override
    public boolean isPauseScreen() {
        // Not pausing keeps a single-player world, and with it the clocks, running while the board
        // is open.
        return false;
    }

    /** Black's seat looks up the board at its own pieces. */
    private boolean flipped(ChessTableBlockEntity t) {
        UUID me = Minecraft.getInstance().player == null ? null : Minecraft.getInstance().player.getUUID();
        // A player holding both seats gets white's view.
        return me != null && me.equals(t.seat(ChessGame.BLACK)) && !me.equals(t.seat(ChessGame.WHITE));
    }

    private int sx(int square, boolean flipped) {
        int file = square & 7;
        // Unflipped, file 0 is at the left and rank 0 at the bottom. Square 12 (file 4, rank 1)
        // sits at x0+96, y0+144, and flipped at x0+72, y0+24.
        return x0 + (flipped ? 7 - file : file) * S;
    }

    private int sy(int square, boolean flipped) {
        int rank = square >> 3;
        return y0 + (flipped ? rank : 7 - rank) * S;
    }

    private int squareAt(double mx, double my, boolean flipped) {
        // floor rather than an int cast, so a point just left of or above the board gives -1
        // instead of 0 and is rejected below.
        int file = (int) Math.floor((mx - x0) / S);
        int rank = (int) Math.floor((my - y0) / S);
        if (file < 0 || file > 7 || rank < 0 || rank > 7) {
            return -1;
        }
        // Inverts sx and sy for the same orientation.
        return (flipped ? rank : 7 - rank) * 8 + (flipped ? 7 - file : file);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        super.render(g, mx, my, partial);
        ChessTableBlockEntity t = table();
        if (t == null) {
            return;
        }
        ChessGame game = t.game();
        boolean flip = flipped(t);

        g.fill(x0 - 6, y0 - 6, x0 + S * 8 + 6, y0 + S * 8 + 6, FRAME);

        // King in check, to point the eye at what is under attack.
        int checked = -1;
        // A piece code is the colour ORed with the type, so this finds the king of the side to
        // move; if several squares match, the last one wins.
        if (game.inCheck(game.turn())) {
            for (int i = 0; i < 64; i++) {
                if (game.piece(i) == (game.turn() | ChessGame.KING)) {
                    checked = i;
                }
            }
        }

        for (int i = 0; i < 64; i++) {
            int px = sx(i, flip);
            int py = sy(i, flip);
            // An even file plus rank is dark, so square 0 (a1) is dark. Later fills layer over
            // earlier ones: last move, then check, then selection on top.
            g.fill(px, py, px + S, py + S, ((i & 7) + (i >> 3)) % 2 == 0 ? DARK : LIGHT);
            if (i == game.lastFrom() || i == game.lastTo()) {
                g.fill(px, py, px + S, py + S, LAST);
            }
            if (i == checked) {
                g.fill(px, py, px + S, py + S, CHECK);
            }
            if (i == selected) {
                g.fill(px, py, px + S, py + S, SEL);
            }
        }

        for (int i = 0; i < 64; i++) {
            int piece = game.piece(i);
            if (piece != ChessGame.EMPTY) {
                drawPiece(g, piece, sx(i, flip), sy(i, flip));
            }
        }

        for (int m : targets) {
            int to = ChessGame.to(m);
            int px = sx(to, flip);
            int py = sy(to, flip);
            // Occupied targets get a double ring, and empty ones a 6-pixel centre dot.
            if (game.piece(to) != ChessGame.EMPTY) {
                g.renderOutline(px + 1, py + 1, S - 2, S - 2, DOT);
                g.renderOutline(px + 2, py + 2, S - 4, S - 4, DOT);
            } else {
                g.fill(px + S / 2 - 3, py + S / 2 - 3, px + S / 2 + 3, py + S / 2 + 3, DOT);
            }
        }

        // File letters below the board, rank numbers beside it.
        for (int i = 0; i < 8; i++) {
            // Labels follow the flip, so black's view reads h to a and ranks 1 to 8 from the top.
            String file = String.valueOf((char) ('a' + (flip ? 7 - i : i)));
            String rank = String.valueOf(flip ? i + 1 : 8 - i);
            g.drawString(font, file, x0 + i * S + S / 2 - 2, y0 + S * 8 + 7, 0xFFD6C9A8, false);
            g.drawString(font, rank, x0 - 14, y0 + i * S + S / 2 - 4, 0xFFD6C9A8, false);
        }

        if (promoTo >= 0) {
            // The side to move is the one promoting, so its colour picks the chooser pieces.
            int colour = game.turn();
            int px = sx(promoTo, flip);
            int py = sy(promoTo, flip);
            // Promote downwards if the square is on the top half of the board,
            // so the chooser stays on screen.
            int dir = py < y0 + S * 4 ? 1 : -1;
            for (int i = 0; i < 4; i++) {
                int cy = py + dir * i * S;
                g.fill(px - 2, cy - 2, px + S + 2, cy + S + 2, FRAME);
                g.fill(px, cy, px + S, cy + S, 0xFF2A2630);
                drawPiece(g, colour | PROMO[i], px, cy);
            }
        }

        // Side panel
        int panel = x0 + S * 8 + 16;
        int top = y0;
        g.drawString(font, this.title, panel, top, 0xFFF2D49A, false);

        Component status = game.result() == ChessGame.Result.ONGOING
            ? Component.translatable(game.turn() == ChessGame.WHITE
                ? "chess.hunters_almanac.turn.white" : "chess.hunters_almanac.turn.black")
            : ChessTableBlockEntity.resultText(game);
        g.drawWordWrap(font, status, panel, top + 18, 110,
            game.result() == ChessGame.Result.ONGOING ? 0xFFFFFFFF : 0xFFF2D49A);
        // checked is only set when the side to move is in check.
        if (game.result() == ChessGame.Result.ONGOING && checked >= 0) {
            g.drawString(font, Component.translatable("chess.hunters_almanac.check"),
                panel, top + 30, 0xFFFF6060, false);
        }

        g.drawString(font, Component.translatable("chess.hunters_almanac.seat.white", seat(t, ChessGame.WHITE)),
            panel, top + 52, 0xFFE6DCC6, false);
        g.drawString(font, Component.translatable("chess.hunters_almanac.seat.black", seat(t, ChessGame.BLACK)),
            panel, top + 64, 0xFFB0A8BC, false);

        if (t.hasClock() && minecraft != null && minecraft.level != null) {
            // Both clocks are read against the world's game time.
            long now = minecraft.level.getGameTime();
            // Drawn beside the seat names; the side to move is shown brighter.
            for (int c = 0; c < 2; c++) {
                int colour = c == 0 ? ChessGame.WHITE : ChessGame.BLACK;
                long ms = t.remainingMs(colour, now);
                boolean mine = game.result() == ChessGame.Result.ONGOING
                    && game.turn() == colour && game.moveCount() > 0;
                // Under ten seconds a clock turns red whichever side it belongs to. Otherwise only
                // the side to move shows white, and only after the first move.
                int col = ms < 10_000 ? 0xFFFF5A5A : mine ? 0xFFFFFFFF : 0xFF8A8A94;
                g.drawString(font, clock(ms), panel + 84, top + 52 + c * 12, col, false);
            }
        }

        g.drawString(font, Component.translatable("chess.hunters_almanac.moves",
            (game.moveCount() + 1) / 2), panel, top + 78, 0xFF9A9AA4, false);
        if (game.result() == ChessGame.Result.ONGOING && game.halfmoveClock() >= 80) {
            g.drawString(font,
                Component.translatable("chess.hunters_almanac.fifty_warning", (100 - game.halfmoveClock() + 1) / 2),
                panel, top + 90, 0xFFE0A050, false);
        }

        if (t.drawOffer() >= 0 && game.result() == ChessGame.Result.ONGOING) {
            g.drawString(font,
                Component.translatable("chess.hunters_almanac.draw_offered_by",
                    Component.translatable(t.drawOffer() == ChessGame.WHITE
                        ? "chess.hunters_almanac.white" : "chess.hunters_almanac.black")),
                panel, top + 102, 0xFFF2E070, false);
        }
    }

    private Component seat(ChessTableBlockEntity t, int colour) {
        String name = t.seatName(colour);
        // An empty name means the seat is free.
        return name.isEmpty() ? Component.translatable("chess.hunters_almanac.seat.empty") : Component.literal(name);
    }

    private void drawPiece(GuiGraphics g, int piece, int x, int y) {
        int type = ChessGame.type(piece) - 1;
        int colour = ChessGame.color(piece) == ChessGame.WHITE ? 0 : 1;
        // The atlas is 144x48: six 24-pixel columns by piece type and two rows, white then black.
        g.blit(PIECES, x, y, S, S, type * 24, colour * 24, 24, 24, 144, 48);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partial) {
        super.renderBackground(g, mx, my, partial);
        // Covers the board and panel with a margin; 130 pixels right of the board spans the panel,
        // which starts 16 pixels to the right.
        g.fill(x0 - 24, y0 - 24, x0 + S * 8 + 130, y0 + S * 8 + 24, BG);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Buttons get the click first.
        if (super.mouseClicked(mx, my, button)) {
            return true;
        }
        ChessTableBlockEntity t = table();
        // Only the left button acts; others fall through unhandled.
        if (t == null || button != 0) {
            return false;
        }
        ChessGame game = t.game();
        boolean flip = flipped(t);

        // While the chooser is open every click is consumed: a chooser cell sends the move with
        // that piece, and anything else cancels.
        if (promoTo >= 0) {
            int px = sx(promoTo, flip);
            int py = sy(promoTo, flip);
            // Same geometry as the chooser drawn in render, so both must change together.
            int dir = py < y0 + S * 4 ? 1 : -1;
            for (int i = 0; i < 4; i++) {
                int cy = py + dir * i * S;
                if (mx >= px && mx < px + S && my >= cy && my < cy + S) {
                    send(promoFrom, promoTo, PROMO[i]);
                    return true;
                }
            }
            clearSelection();
            return true;
        }

        int square = squareAt(mx, my, flip);
        if (square < 0) {
            return false;
        }
        // Clicking a target sends that move, except a promotion, which opens the chooser instead.
        // The piece picked there, not the move's own promo value, is what gets sent.
        for (int m : targets) {
            if (ChessGame.to(m) == square) {
                if (ChessGame.promo(m) != 0) {
                    promoFrom = selected;
                    promoTo = square;
                    targets = List.of();
                } else {
                    send(selected, square, 0);
                }
                return true;
            }
        }

        int piece = game.piece(square);
        // Only pieces of the side to move can be selected, and only while the game runs. Clicking
        // anything else on the board clears the selection and still consumes the click.
        if (piece != ChessGame.EMPTY && ChessGame.color(piece) == game.turn() && game.result() == ChessGame.Result.ONGOING) {
            selected = square;
            targets = game.legalMovesFrom(square);
            Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.6f, 0.3f));
        } else {
            clearSelection();
        }
        return true;
    }

    private void send(int from, int to, int promo) {
        PacketDistributor.sendToServer(new ChessTablePayload(pos, ChessTablePayloadActions.MOVE, from, to, promo));
        // Selection clears at once, and the pieces move when the table's game changes.
        clearSelection();
    }

    private void clearSelection() {
        selected = -1;
        targets = List.of();
        // The new-game button calls this too, so no stale selection survives a reset.
        promoTo = promoFrom = -1;
    }
}
