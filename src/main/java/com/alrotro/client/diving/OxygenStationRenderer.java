/*
 * Renders the tank held by an oxygen station as a fixed-display item above the block, turned 45
 * degrees and shrunk to three quarters, bobbing slightly while the station charges. Nothing is
 * drawn without a tank or a level.
 */
package com.alrotro.client.diving;

import com.alrotro.diving.OxygenStationBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class OxygenStationRenderer implements BlockEntityRenderer<OxygenStationBlockEntity> {
    public OxygenStationRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(OxygenStationBlockEntity station, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack tank = station.tank();
        if (tank.isEmpty() || station.getLevel() == null) {
            return;
        }
        // Light is sampled from the block above, where the item actually sits.
        int light = LevelRenderer.getLightColor(station.getLevel(), station.getBlockPos().above());
        poseStack.pushPose();
        poseStack.translate(0.5, 1.32, 0.5);
        if (station.charging()) {
            // Bobs by 0.01 block, with a period of about 21 ticks.
            poseStack.translate(0, Math.sin((station.getLevel().getGameTime() + partialTick) * 0.3) * 0.01, 0);
        }
        poseStack.mulPose(Axis.YP.rotationDegrees(45f));
        poseStack.scale(0.75f, 0.75f, 0.75f);
        Minecraft.getInstance().getItemRenderer().renderStatic(tank, ItemDisplayContext.FIXED, light,
                OverlayTexture.NO_OVERLAY, poseStack, buffer, station.getLevel(), 0);
        poseStack.popPose();
    }
}
