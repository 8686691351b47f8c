/*
 * Draws a terrarium block entity's substrate items lying flat across the tank floor. render reads
 * the tank's footprint from the block and the slot count from the entity. It turns the whole frame
 * about the block centre to match the block's facing, then places each non-empty slot's stack at
 * an evenly spaced point along the width, centred in depth.
 */
package com.alrotro.client.renderer;

import com.alrotro.block.terrarium.TerrariumBlock;
import com.alrotro.block.terrarium.TerrariumBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** A tank's substrate: each slot's stack laid flat on the floor of its half of the tank. */
public class TerrariumRenderer implements BlockEntityRenderer<TerrariumBlockEntity> {

    public TerrariumRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(TerrariumBlockEntity tank, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        // Nothing is drawn unless the state's block is a TerrariumBlock, which also supplies the
        // width and depth used below.
        if (!(tank.getBlockState().getBlock() instanceof TerrariumBlock block)) return;
        int w = block.size.w, d = block.size.d, n = tank.count();
        pose.pushPose();
        // Local cells run right (x) and back (z) from the anchor, as TerrariumBlock.offset lays them.
        pose.translate(0.5F, 0.0F, 0.5F);
        // The turn is made about the block centre, which is why a translate comes before it and
        // another after.
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - tank.getBlockState().getValue(TerrariumBlock.FACING).toYRot()));
        pose.translate(-0.5F, 0.0F, -0.5F);
        for (int i = 0; i < n; i++) {
            ItemStack stack = tank.substrate().getItem(i);
            if (stack.isEmpty()) continue;
            pose.pushPose();
            // Each slot gets an equal share of the width and sits in the middle of that share;
            // with w = 2 and n = 4, slot 1 lands at x = 2 * 1.5 / 4 = 0.75. The 0.07 lift keeps
            // the item just above the floor.
            pose.translate(w * (i + 0.5F) / n, 0.07F, d * 0.5F);
            // A 90 degree turn about x lays the item flat, and it is then scaled to 60%.
            pose.mulPose(Axis.XP.rotationDegrees(90.0F));
            pose.scale(0.6F, 0.6F, 0.6F);
            // The slot index serves as the seed, so each slot renders steadily from frame to
            // frame.
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, light, overlay,
                    pose, buffers, tank.getLevel(), i);
            pose.popPose();
        }
        pose.popPose();
    }
}
