/*
 * Draws the frozen sailor through the humanoid mob renderer, using a model baked from the
 * FROZEN_SAILOR layer, one fixed base texture, and a StarlightGlowLayer whose texture function
 * returns GLOW for every entity.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.FrozenSailorModel;
import com.alrotro.entity.FrozenSailorEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FrozenSailorRenderer extends HumanoidMobRenderer<FrozenSailorEntity, FrozenSailorModel> {

	private static final ResourceLocation TEXTURE =
			AlroTro.id("textures/entity/sailor/frozen_sailor.png");
	private static final ResourceLocation GLOW =
			AlroTro.id("textures/entity/sailor/frozen_sailor_glow.png");

	public FrozenSailorRenderer(EntityRendererProvider.Context context) {
		// 0.5F is the shadow radius.
		super(context,
				new FrozenSailorModel(context.bakeLayer(ModModelLayers.FROZEN_SAILOR)),
				0.5F);
		// Added after the layers the humanoid superclass constructor registers, so it is drawn
		// after them.
		addLayer(new StarlightGlowLayer<>(this, e -> GLOW));
	}

	@Override
	public ResourceLocation getTextureLocation(FrozenSailorEntity entity) {
		return TEXTURE;
	}
}
