/*
 * Draws the blind miner mob through the humanoid mob renderer, using a model baked from the
 * BLIND_MINER layer and one fixed texture for every instance.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.BlindMinerModel;
import com.alrotro.entity.BlindMinerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BlindMinerRenderer extends HumanoidMobRenderer<BlindMinerEntity, BlindMinerModel> {

	private static final ResourceLocation TEXTURE =
			AlroTro.id("textures/entity/miner/blind_miner.png");

	public BlindMinerRenderer(EntityRendererProvider.Context context) {
		// The third argument, 0.5F, is the shadow radius in blocks.
		super(context,
				new BlindMinerModel(context.bakeLayer(ModModelLayers.BLIND_MINER)),
				0.5F);
	}

	@Override
	public ResourceLocation getTextureLocation(BlindMinerEntity entity) {
		// The same texture is returned whatever the entity's state.
		return TEXTURE;
	}
}
