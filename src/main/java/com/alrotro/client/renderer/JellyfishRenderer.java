/*
 * Draws the jellyfish mob from a model baked from the JELLYFISH layer, with one texture and no
 * shadow. It switches the model to a translucent render type and raises its block light to a floor
 * of 7.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.JellyfishModel;
import com.alrotro.entity.sea.JellyfishEntity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class JellyfishRenderer extends MobRenderer<JellyfishEntity, JellyfishModel> {

	private static final ResourceLocation TEXTURE =
			AlroTro.id("textures/entity/sea/jellyfish.png");

	public JellyfishRenderer(EntityRendererProvider.Context context) {
		super(context, new JellyfishModel(context.bakeLayer(ModModelLayers.JELLYFISH)), 0.0F);
	}

	@Override
	public ResourceLocation getTextureLocation(JellyfishEntity entity) {
		return TEXTURE;
	}

	// Translucent whenever the body is drawn, visible or see-through;
	// otherwise the default render type.
	@Override
	@Nullable
	protected RenderType getRenderType(JellyfishEntity entity, boolean bodyVisible, boolean translucent, boolean glowing) {
		// bodyVisible is false for an invisible entity, and translucent is true when it is
		// invisible but still visible to the local player, so a normally visible jellyfish is
		// blended too.
		if (bodyVisible || translucent) {
			return RenderType.entityTranslucent(TEXTURE);
		}
		// Reached only when the body is fully hidden; the superclass then gives an outline type if
		// glowing, otherwise null, and nothing is drawn.
		return super.getRenderType(entity, bodyVisible, translucent, glowing);
	}

	// At least block light 7, so the jellyfish never renders fully dark.
	@Override
	protected int getBlockLightLevel(JellyfishEntity entity, BlockPos pos) {
		// Block light 2 renders as 7, while 12 stays 12; sky light is left as the superclass
		// computes it.
		return Math.max(7, super.getBlockLightLevel(entity, pos));
	}
}
