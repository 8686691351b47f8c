/*
 * Renders valley wolves with one of two models and textures, chosen per entity. The constructor
 * bakes the plain layer into the inherited model and keeps a second model baked from the alpha
 * layer. render swaps the inherited model field before calling the parent, and getTextureLocation
 * makes the same isAlpha choice, so model and texture match for the wolf being drawn.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.ValleyWolfModel;
import com.alrotro.entity.ValleyWolfEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Valley wolf: the pack alpha draws with its own layer (same part names) and texture. */
public class ValleyWolfRenderer extends MobRenderer<ValleyWolfEntity, ValleyWolfModel<ValleyWolfEntity>> {

    private static final ResourceLocation TEXTURE = AlroTro.id("textures/entity/wolf/valley_wolf.png");
    private static final ResourceLocation ALPHA_TEXTURE = AlroTro.id("textures/entity/wolf/valley_wolf_alpha.png");

    private final ValleyWolfModel<ValleyWolfEntity> pack, alpha;

    public ValleyWolfRenderer(EntityRendererProvider.Context context) {
        super(context, new ValleyWolfModel<>(context.bakeLayer(ModModelLayers.VALLEY_WOLF)), 0.5F);
        // model is the inherited field that the parent constructor has just set; keeping it here
        // preserves the plain model once render starts swapping the field.
        this.pack = model;
        this.alpha = new ValleyWolfModel<>(context.bakeLayer(ModModelLayers.VALLEY_WOLF_ALPHA));
    }

    @Override
    public void render(ValleyWolfEntity wolf, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light) {
        // The field is shared by every wolf this renderer draws, so it must be set again before
        // each draw or a plain wolf would keep the alpha model.
        model = wolf.isAlpha() ? alpha : pack;
        super.render(wolf, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(ValleyWolfEntity wolf) {
        return wolf.isAlpha() ? ALPHA_TEXTURE : TEXTURE;
    }
}
