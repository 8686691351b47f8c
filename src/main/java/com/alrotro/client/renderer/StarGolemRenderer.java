/*
 * draws the star golem with its own model at one and a half times size, adding a glow layer that
 * uses a single fixed texture over the base texture.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.StarGolemModel;
import com.alrotro.entity.StarGolemEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StarGolemRenderer extends MobRenderer<StarGolemEntity, StarGolemModel<StarGolemEntity>> {

    private static final ResourceLocation TEXTURE =
            AlroTro.id("textures/entity/golem/star_golem.png");
    private static final ResourceLocation GLOW =
            AlroTro.id("textures/entity/golem/star_golem_glow.png");

    public StarGolemRenderer(EntityRendererProvider.Context ctx) {
        // 1.05 is the shadow radius.
        super(ctx, new StarGolemModel<>(ctx.bakeLayer(ModModelLayers.STAR_GOLEM)), 1.05f);
        // the glow texture ignores the entity, so every golem glows alike.
        this.addLayer(new StarlightGlowLayer<>(this, o -> GLOW));
    }

    @Override
    public ResourceLocation getTextureLocation(StarGolemEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(StarGolemEntity entity, PoseStack poseStack, float partialTick) {
        // scales the model by 1.5 on each axis.
        poseStack.scale(1.5F, 1.5F, 1.5F);
    }
}
