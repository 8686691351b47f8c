package com.alrotro.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ShieldModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** A shield item drawn as the vanilla shield model with one fixed crest texture. */
public class CrestShieldRenderer extends BlockEntityWithoutLevelRenderer {

    private final ResourceLocation texture;
    /** Baked on the first render, then reused. */
    private ShieldModel model;

    public CrestShieldRenderer(ResourceLocation texture) {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        this.texture = texture;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers,
                             int light, int overlay) {
        // One bake serves every later render of this renderer.
        if (model == null) model = new ShieldModel(Minecraft.getInstance().getEntityModels().bakeLayer(ModelLayers.SHIELD));
        // The flip below must not leak into whatever the caller draws next.
        pose.pushPose();
        // Model space is y-down and faces -z; the item space wants it upright, facing the viewer.
        pose.scale(1.0F, -1.0F, -1.0F);
        // hasFoil layers the enchantment glint over the crest texture.
        model.renderToBuffer(pose, ItemRenderer.getFoilBufferDirect(buffers, model.renderType(texture), true, stack.hasFoil()),
                light, overlay);
        pose.popPose();
    }
}
