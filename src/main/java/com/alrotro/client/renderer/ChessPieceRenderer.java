package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.model.ChessPieceModel;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

// One renderer class serving several chess-piece mobs: the model and the
// star-glow layer are shared, only the texture (and the glow texture) differs.
public class ChessPieceRenderer<T extends Mob> extends MobRenderer<T, ChessPieceModel<T>> {

	private final ResourceLocation texture;

	public ChessPieceRenderer(EntityRendererProvider.Context context,
							  ModelLayerLocation layer, String textureName, float shadowRadius) {
		// Common case: the glow texture shares the base name, so "pawn" loads pawn.png and
		// pawn_glow.png.
		this(context, layer, textureName, textureName, shadowRadius);
	}

	// textureName drives the entity's own texture; glowTextureName picks the
	// emissive pass, so a piece can use a glow texture of another name.
	public ChessPieceRenderer(EntityRendererProvider.Context context,
							  ModelLayerLocation layer, String textureName, String glowTextureName, float shadowRadius) {
		super(context, new ChessPieceModel<>(context.bakeLayer(layer)), shadowRadius);
		// textureName is a bare file name under textures/entity/chess/, given without the .png
		// extension.
		this.texture = AlroTro.id("textures/entity/chess/" + textureName + ".png");

		// Resolved once here and captured by the lambda, so every entity drawn by this renderer
		// gets the same glow texture.
		ResourceLocation glow = AlroTro.id("textures/entity/chess/" + glowTextureName + "_glow.png");
		addLayer(new StarlightGlowLayer<>(this, entity -> glow));
	}

	@Override
	public ResourceLocation getTextureLocation(T entity) {
		return texture;
	}

	// Chess pieces do not tip over when dying.
	@Override
	protected float getFlipDegrees(T entity) {
		return 0.0F;
	}
}
