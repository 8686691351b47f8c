/*
 * Draws the crawling wraith from a model baked from the CRAWLING_WRAITH layer, with one fixed base
 * texture plus a StarlightGlowLayer pass whose texture function ignores the entity and always
 * yields GLOW_TEXTURE.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.CrawlingWraithModel;
import com.alrotro.entity.CrawlingWraithEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CrawlingWraithRenderer extends MobRenderer<CrawlingWraithEntity, CrawlingWraithModel<CrawlingWraithEntity>> {

	private static final ResourceLocation TEXTURE =
			AlroTro.id("textures/entity/wraith/crawling_wraith.png");
	private static final ResourceLocation GLOW_TEXTURE =
			AlroTro.id("textures/entity/wraith/crawling_wraith_glow.png");

	public CrawlingWraithRenderer(EntityRendererProvider.Context context) {
		// 0.6F sets the shadow radius.
		super(context,
				new CrawlingWraithModel<>(context.bakeLayer(ModModelLayers.CRAWLING_WRAITH)),
				0.6F);
		// Layers are drawn after the base model in the order they were added, so the glow pass
		// lands on top of the base texture.
		addLayer(new StarlightGlowLayer<>(this, e -> GLOW_TEXTURE));
	}

	@Override
	public ResourceLocation getTextureLocation(CrawlingWraithEntity entity) {
		return TEXTURE;
	}
}
