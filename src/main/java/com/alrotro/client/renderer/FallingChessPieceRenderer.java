/*
 * Draws a falling chess piece as a scaled pawn or rook model picked by the entity's rook flag. The
 * piece is shifted vertically by the entity's interpolated draw height and turned by its yaw. Both
 * models are baked once in the constructor and reused every frame. The piece casts no shadow.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.ChessPieceModel;
import com.alrotro.entity.chess.ChessUnitEntity;
import com.alrotro.entity.chess.FallingChessPieceEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

// Renders FallingChessPieceEntity as a pawn or rook model.
public class FallingChessPieceRenderer extends EntityRenderer<FallingChessPieceEntity> {

	private static final ResourceLocation PAWN = AlroTro.id("textures/entity/chess/pawn.png");
	private static final ResourceLocation ROOK = AlroTro.id("textures/entity/chess/rook.png");

	private final ChessPieceModel<ChessUnitEntity> pawn;
	private final ChessPieceModel<ChessUnitEntity> rook;

	public FallingChessPieceRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.pawn = new ChessPieceModel<>(ctx.bakeLayer(ModModelLayers.CHESS_PAWN));
		this.rook = new ChessPieceModel<>(ctx.bakeLayer(ModModelLayers.CHESS_ROOK));
		this.shadowRadius = 0.0F;
	}

	@Override
	public void render(FallingChessPieceEntity piece, float entityYaw, float partialTick,
					   PoseStack pose, MultiBufferSource buffers, int light) {
		float dy = piece.drawHeight(partialTick);
		// Hidden while below -0.5 during the first 26 ticks.
		if (dy < -0.5F && piece.age() < FallingChessPieceEntity.IMPACT) return;
		boolean rook = piece.isRook();
		// The rook is drawn larger, 1.85 times, against the pawn's 1.6.
		float scale = rook ? 1.85F : 1.6F;
		ChessPieceModel<ChessUnitEntity> model = rook ? this.rook : this.pawn;

		pose.pushPose();
		pose.translate(0.0, dy, 0.0);
		// Same yaw convention as vanilla living-entity renderers, which rotate by 180 minus the
		// yaw.
		pose.mulPose(Axis.YP.rotationDegrees(180.0F - piece.getYRot()));
		pose.scale(scale, scale, scale);
		// Flipping X and Y and then shifting by -1.501 mirrors the vanilla living-entity setup:
		// model parts are authored with Y pointing down and the origin 1.5 units up, so after the
		// flip the feet sit on the translated origin, lifted 0.001 clear.
		pose.scale(-1.0F, -1.0F, 1.0F);
		pose.translate(0.0F, -1.501F, 0.0F);
		// entityCutoutNoCull draws both faces of each quad and discards transparent texels; the
		// texture follows the same rook flag as the model.
		VertexConsumer vertex = buffers.getBuffer(RenderType.entityCutoutNoCull(rook ? ROOK : PAWN));
		model.renderToBuffer(pose, vertex, light, OverlayTexture.NO_OVERLAY);
		pose.popPose();
		// The base renderer draws no model, only extras such as the name tag.
		super.render(piece, entityYaw, partialTick, pose, buffers, light);
	}

	@Override
	public ResourceLocation getTextureLocation(FallingChessPieceEntity piece) {
		// Only the pawn texture is reported here; render binds the rook texture itself when
		// drawing a rook.
		return PAWN;
	}
}
