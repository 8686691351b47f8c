/*
 * Draws Kael from a model baked from the KAEL layer with one fixed base texture, and scales the
 * body by KaelModel.SCALE. Two layers are added: a StarlightGlowLayer with a fixed glow texture,
 * then a KaelSwordLayer given the context's item renderer.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.KaelModel;
import com.alrotro.entity.KaelEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class KaelRenderer extends MobRenderer<KaelEntity, KaelModel<KaelEntity>> {

	private static final ResourceLocation TEXTURE =
			AlroTro.id("textures/entity/kael/kael.png");
	private static final ResourceLocation GLOW_TEXTURE =
			AlroTro.id("textures/entity/kael/kael_glow.png");

	public KaelRenderer(EntityRendererProvider.Context context) {
		super(context,
				new KaelModel<>(context.bakeLayer(ModModelLayers.KAEL)),
				1.35F);
		// Layers are drawn in the order added, so the glow pass comes before the sword.
		addLayer(new StarlightGlowLayer<>(this, e -> GLOW_TEXTURE));
		addLayer(new KaelSwordLayer(this, context.getItemRenderer()));
	}

	@Override
	public ResourceLocation getTextureLocation(KaelEntity entity) {
		return TEXTURE;
	}

	@Override
	protected void scale(KaelEntity entity, PoseStack poseStack, float partialTick) {
		// Pose scaling here applies to the model and both layers, but not to the 1.35F shadow
		// radius set in the constructor.
		poseStack.scale(KaelModel.SCALE, KaelModel.SCALE, KaelModel.SCALE);
	}
}
