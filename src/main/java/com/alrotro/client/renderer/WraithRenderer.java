/*
 * Renders wraiths with WraithModel, a fixed texture and a 0.5 shadow radius. It adds a glow pass
 * that draws the same posed model with a fixed glow texture at full brightness.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.WraithModel;
import com.alrotro.entity.WraithEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Wraith: a translucent hooded body plus a glow layer, like the crawling wraith. */
public class WraithRenderer extends MobRenderer<WraithEntity, WraithModel<WraithEntity>> {

    private static final ResourceLocation TEXTURE = AlroTro.id("textures/entity/wraith/wraith.png");
    private static final ResourceLocation GLOW_TEXTURE = AlroTro.id("textures/entity/wraith/wraith_glow.png");

    public WraithRenderer(EntityRendererProvider.Context context) {
        super(context, new WraithModel<>(context.bakeLayer(ModModelLayers.WRAITH)), 0.5F);
        // The lambda ignores the entity, so every wraith glows with the same texture; the layer
        // skips invisible wraiths.
        addLayer(new StarlightGlowLayer<>(this, e -> GLOW_TEXTURE));
    }

    @Override
    public ResourceLocation getTextureLocation(WraithEntity entity) {
        return TEXTURE;
    }
}
