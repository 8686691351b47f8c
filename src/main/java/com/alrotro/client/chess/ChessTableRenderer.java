/*
 * Draws the table's chess position as small 3D pieces on the block. The constructor bakes one
 * model and two textures per piece type. render turns the board with the block's facing, then for
 * each occupied square moves to that square's centre at table height, scales the piece model and
 * draws it with its white or black texture. The per-type arrays are all indexed by piece type
 * minus one, as computed in render.
 */
package com.alrotro.client.chess;

import com.alrotro.AlroTro;
import com.alrotro.chess.ChessGame;
import com.alrotro.chess.ChessTableBlock;
import com.alrotro.chess.ChessTableBlockEntity;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.ChessPieceModel;
import com.alrotro.entity.chess.ChessUnitEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the pieces of the table's game on top of the board, rotated with
 * the block's facing. Each piece type uses its own scaled-down piece model.
 */
public class ChessTableRenderer implements BlockEntityRenderer<ChessTableBlockEntity> {
    private static final String[] NAMES = {"pawn", "knight", "bishop", "rook", "queen", "king"};
    private static final ModelLayerLocation[] LAYERS = {
        ModModelLayers.CHESS_PAWN, ModModelLayers.CHESS_KNIGHT, ModModelLayers.CHESS_BISHOP,
        ModModelLayers.CHESS_ROOK, ModModelLayers.CHESS_QUEEN, ModModelLayers.BLACK_KING
    };
    /** Model height per piece type; the render scale is derived from it. */
    private static final float[] BASE = {14f, 16f, 14f, 17f, 14f, 27f};

    private final ChessPieceModel<ChessUnitEntity>[] models = new ChessPieceModel[6];
    private final ResourceLocation[] black = new ResourceLocation[6];
    private final ResourceLocation[] white = new ResourceLocation[6];

    public ChessTableRenderer(BlockEntityRendererProvider.Context context) {
        for (int i = 0; i < 6; i++) {
            models[i] = new ChessPieceModel<>(context.bakeLayer(LAYERS[i]));
            black[i] = AlroTro.id("textures/entity/chess/" + NAMES[i] + ".png");
            white[i] = AlroTro.id("textures/entity/chess/" + NAMES[i] + "_white.png");
        }
    }

    @Override
    public void render(ChessTableBlockEntity table, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        ChessGame game = table.game();
        // Falls back to SOUTH when the state lacks the property, and SOUTH gives a 0° turn.
        Direction facing = table.getBlockState().hasProperty(ChessTableBlock.FACING)
            ? table.getBlockState().getValue(ChessTableBlock.FACING) : Direction.SOUTH;

        pose.pushPose();
        // Rotating between the two translates turns the board about the block's centre instead of
        // its corner.
        pose.translate(0.5, 0.0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        pose.translate(-0.5, 0.0, -0.5);

        for (int square = 0; square < 64; square++) {
            int piece = game.piece(square);
            if (piece == ChessGame.EMPTY) {
                continue;
            }
            // Square centre, in [0,1] across the board.
            float localX = ((square & 7) * 2 + 1) / 16f;
            // The low three bits are the file and the rest the rank, and each square is 2/16 wide.
            // Square 0 lands at x 1/16, z 15/16 and square 63 at x 15/16, z 1/16, so rank 0 is on
            // the +Z side.
            float localZ = (16 - ((square >> 3) * 2 + 1)) / 16f;
            // Colour 0 is white.
            boolean white = ChessGame.color(piece) == ChessGame.WHITE;
            int type = ChessGame.type(piece) - 1;

            float scale = 1.7f / BASE[type];
            ChessPieceModel<ChessUnitEntity> model = models[type];

            pose.pushPose();
            // Every piece stands at 0.75 of a block, the board surface height this renderer draws
            // at.
            pose.translate(localX, 0.75f, localZ);
            if (!white) {
                // Black faces across the board from white.
                pose.mulPose(Axis.YP.rotationDegrees(180f));
            }
            // The rotation for black comes before the scale, so it turns the piece about its own
            // square's centre.
            pose.scale(scale, scale, scale);
            // Flip the model upright and lift it so it stands on the board.
            pose.scale(-1f, -1f, 1f);
            // After the flip, this shift of 1.501 model units sets a model whose base sits 1.5
            // units below its origin just above the board, off the surface plane.
            pose.translate(0f, -1.501f, 0f);
            // Uses the light passed in but always NO_OVERLAY rather than the overlay argument.
            model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(white ? this.white[type] : black[type])),
                light, OverlayTexture.NO_OVERLAY);
            // Each piece has its own push and pop, so one square's transforms never carry over to
            // the next.
            pose.popPose();
        }
        // Matches the pushPose before the loop, restoring the caller's pose.
        pose.popPose();
    }

}
