/*
 * Draws every trophy item, in any display context, as its boss's head using the shared floor
 * placement at item size, turned 180 degrees.
 */
package com.alrotro.client.trophy;

import com.alrotro.block.trophy.TrophyBoss;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders a trophy item for every display context by delegating to the shared
 * {@link TrophyModels} renderer at item size.
 */
public class TrophyItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Fixed per instance, so each registered trophy item needs its own renderer.
     */
    private final TrophyBoss boss;

    public TrophyItemRenderer(TrophyBoss boss) {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
        this.boss = boss;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // The stack and display context are ignored; false selects floor placement, resting the
        // head on its base instead of against a back face.
        TrophyModels.render(Minecraft.getInstance().getEntityModels(), boss,
                180f, false, TrophyModels.ITEM_SIZE, pose, buffers, packedLight, packedOverlay);
    }
}
