/*
 * Draws the echo mob as a humanoid with two looks: the entity's variant number indexes both the
 * base texture and the matching glow texture, stored at the same position in two parallel arrays,
 * and the glow one is fed to a StarlightGlowLayer.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.EchoModel;
import com.alrotro.entity.EchoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class EchoRenderer extends HumanoidMobRenderer<EchoEntity, EchoModel<EchoEntity>> {

	/**
	 * Order must match GLOW_TEXTURES, and getVariant() must return 0 or 1, or the array lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final ResourceLocation[] TEXTURES = {
			AlroTro.id("textures/entity/echo/echo_a.png"),
			AlroTro.id("textures/entity/echo/echo_b.png")
	};
	private static final ResourceLocation[] GLOW_TEXTURES = {
			AlroTro.id("textures/entity/echo/echo_a_glow.png"),
			AlroTro.id("textures/entity/echo/echo_b_glow.png")
	};

	public EchoRenderer(EntityRendererProvider.Context context) {
		super(context,
				new EchoModel<>(context.bakeLayer(ModModelLayers.ECHO)),
				0.5F);
		addLayer(new StarlightGlowLayer<>(this, EchoRenderer::getGlowTexture));
	}

	@Override
	public ResourceLocation getTextureLocation(EchoEntity entity) {
		return TEXTURES[entity.getVariant()];
	}

	/**
	 * Public and static so it can serve as the glow layer's texture function; it reads the same
	 * variant index as getTextureLocation, so base and glow always agree.
	 */
	public static ResourceLocation getGlowTexture(EchoEntity entity) {
		return GLOW_TEXTURES[entity.getVariant()];
	}
}
