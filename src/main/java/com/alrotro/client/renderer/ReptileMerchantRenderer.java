/*
 * draws the reptile merchant with the vanilla villager model and its baked layer, hiding the hat
 * brim once in the constructor and shrinking the body on every frame; every merchant shares one
 * texture.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.entity.npc.ReptileMerchantEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ReptileMerchantRenderer extends MobRenderer<ReptileMerchantEntity, VillagerModel<ReptileMerchantEntity>> {

    private static final ResourceLocation TEXTURE = AlroTro.id("textures/entity/reptile_merchant.png");

    public ReptileMerchantRenderer(EntityRendererProvider.Context ctx) {
        // the 0.5 is the shadow radius, the same value a vanilla villager uses.
        super(ctx, new VillagerModel<>(ctx.bakeLayer(ModelLayers.VILLAGER)), 0.5f);
        // hide the brim of the villager hat
        this.model.getHead().getChild("hat").getChild("hat_rim").visible = false;
    }

    @Override
    public ResourceLocation getTextureLocation(ReptileMerchantEntity entity) {
        // no per-entity variation, so every merchant looks the same.
        return TEXTURE;
    }

    /**
     * 0.9375 is 15/16 on each axis.
     */
    @Override
    protected void scale(ReptileMerchantEntity entity, PoseStack poseStack, float partialTicks) {
        // render slightly smaller than a standard villager
        poseStack.scale(0.9375F, 0.9375F, 0.9375F);
    }
}
