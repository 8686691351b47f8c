/*
 * Draws a greatsword item on Kael each frame. render pushes a pose and moves it to the model's
 * sword part through translateToSword. It then turns it as for a held item and hands the stack to
 * the item renderer as a third-person right-hand item. Popping afterwards leaves the entity's pose
 * unchanged for later layers.
 */
package com.alrotro.client.renderer;

import com.alrotro.client.model.KaelModel;
import com.alrotro.entity.KaelEntity;
import com.alrotro.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Kael's greatsword, drawn at the model's hidden sword part. */
public class KaelSwordLayer extends RenderLayer<KaelEntity, KaelModel<KaelEntity>> {

    private final ItemRenderer items;
    /**
     * One stack is built when the layer is constructed, read from the registry holder at that
     * point, and reused for every render.
     */
    private final ItemStack sword = new ItemStack(ModItems.KAEL_GREATSWORD.get());

    public KaelSwordLayer(RenderLayerParent<KaelEntity, KaelModel<KaelEntity>> parent, ItemRenderer items) {
        super(parent);
        this.items = items;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, KaelEntity kael, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        pose.pushPose();
        getParentModel().translateToSword(pose);
        // The same turn vanilla gives a held item, so the blade leaves the fist along the arm's front.
        pose.mulPose(Axis.XP.rotationDegrees(-90.0F));
        pose.mulPose(Axis.YP.rotationDegrees(180.0F));
        // The entity id is passed as the seed, so the item renders the same way on each frame for
        // this Kael.
        items.renderStatic(sword, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light, OverlayTexture.NO_OVERLAY,
                pose, buffers, kael.level(), kael.getId());
        pose.popPose();
    }
}
