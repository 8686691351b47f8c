/*
 * Draws the Freischutz mob from a model baked from the FREISCHUTZ layer. It uses one fixed base
 * texture and a StarlightGlowLayer pass that always uses GLOW_TEXTURE. The whole body is scaled by
 * FreischutzModel.SCALE.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.FreischutzModel;
import com.alrotro.entity.FreischutzEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FreischutzRenderer extends MobRenderer<FreischutzEntity, FreischutzModel<FreischutzEntity>> {

	private static final ResourceLocation TEXTURE =
			AlroTro.id("textures/entity/hunter/freischutz.png");
	private static final ResourceLocation GLOW_TEXTURE =
			AlroTro.id("textures/entity/hunter/freischutz_glow.png");

	public FreischutzRenderer(EntityRendererProvider.Context context) {
		// The shadow radius is given separately here because the pose scaling in scale() does not
		// resize the shadow.
		super(context,
				new FreischutzModel<>(context.bakeLayer(ModModelLayers.FREISCHUTZ)),
				0.81000006F);
		addLayer(new StarlightGlowLayer<>(this, e -> GLOW_TEXTURE));
	}

	@Override
	public ResourceLocation getTextureLocation(FreischutzEntity entity) {
		return TEXTURE;
	}

	@Override
	protected void scale(FreischutzEntity entity, PoseStack poseStack, float partialTick) {
		// LivingEntityRenderer calls scale() before drawing the model and its layers, so the glow
		// layer is scaled together with the body.
		poseStack.scale(FreischutzModel.SCALE, FreischutzModel.SCALE, FreischutzModel.SCALE);
	}
}
