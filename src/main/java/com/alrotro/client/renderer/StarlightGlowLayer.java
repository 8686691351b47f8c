/*
 * Draws the parent model a second time with a glow texture that the given function picks for each
 * entity. The model is reused exactly as the parent already posed it this frame, so the glow
 * follows every animation. It is drawn with the eyes render type at full brightness and with no
 * hurt overlay.
 */
package com.alrotro.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** The emissive "_glow" pass: the parent model again with an eyes-type texture, full-bright. */
public class StarlightGlowLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private final Function<T, ResourceLocation> glowTexture;

    public StarlightGlowLayer(RenderLayerParent<T, M> parent, Function<T, ResourceLocation> glowTexture) {
        super(parent);
        this.glowTexture = glowTexture;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Invisible entities get no glow pass, so the glow does not give them away.
        if (entity.isInvisible()) return;
        // The light argument is not used: FULL_BRIGHT keeps the glow equally bright in darkness.
        getParentModel().renderToBuffer(pose, buffers.getBuffer(RenderType.eyes(glowTexture.apply(entity))),
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
    }
}
