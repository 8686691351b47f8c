/*
 * draws the stained soldier with its own humanoid model, choosing both the base texture and the
 * glow layer texture by the entity's variant.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.model.StainedSoldierModel;
import com.alrotro.entity.StainedSoldierEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StainedSoldierRenderer extends HumanoidMobRenderer<StainedSoldierEntity, StainedSoldierModel<StainedSoldierEntity>> {

    /**
     * indexed by getVariant, so it must return 0 or 1; the glow array below uses the same order.
     */
    private static final ResourceLocation[] TEXTURES = {
            AlroTro.id("textures/entity/soldier/soldier_a.png"),
            AlroTro.id("textures/entity/soldier/soldier_b.png")
    };
    private static final ResourceLocation[] GLOW_TEXTURES = {
            AlroTro.id("textures/entity/soldier/soldier_a_glow.png"),
            AlroTro.id("textures/entity/soldier/soldier_b_glow.png")
    };

    public StainedSoldierRenderer(EntityRendererProvider.Context ctx) {
        // 0.5 is the shadow radius.
        super(ctx, new StainedSoldierModel<>(ctx.bakeLayer(ModModelLayers.STAINED_SOLDIER)), 0.5f);
        // the glow layer looks up the variant each time it is drawn, so it always matches the base
        // texture.
        this.addLayer(new StarlightGlowLayer<>(this, entity -> GLOW_TEXTURES[entity.getVariant()]));
    }

    @Override
    public ResourceLocation getTextureLocation(StainedSoldierEntity entity) {
        return TEXTURES[entity.getVariant()];
    }
}
