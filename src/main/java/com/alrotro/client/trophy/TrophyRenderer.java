package com.alrotro.client.trophy;

import com.alrotro.block.trophy.TrophyBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Renders the boss in each placed trophy by delegating to the shared {@link TrophyModels}
 * renderer. Floor trophies turn by their rotation segment; wall trophies face their direction.
 */
public class TrophyRenderer implements BlockEntityRenderer<TrophyBlockEntity> {

    private final EntityModelSet models;

    public TrophyRenderer(BlockEntityRendererProvider.Context ctx) {
        this.models = ctx.getModelSet();
    }

    @Override
    public void render(TrophyBlockEntity te, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        net.minecraft.world.level.block.state.BlockState state = te.getBlockState();
        // Wall and floor trophies are told apart by block class, not by a block-state property.
        boolean wall = state.getBlock() instanceof com.alrotro.block.trophy.WallTrophyBlock;
        // Wall heads face their direction, floor heads their rotation segment.
        float facingDeg = wall
                ? state.getValue(com.alrotro.block.trophy.WallTrophyBlock.FACING).toYRot()
                : net.minecraft.world.level.block.state.properties.RotationSegment
                        .convertToDegrees(state.getValue(
                                com.alrotro.block.trophy.TrophyBlock.ROTATION));
        // TrophyModels negates this angle when rotating, so these degrees follow block yaw
        // conventions.
        TrophyModels.render(models, te.boss(), facingDeg, wall, pose, buffers, packedLight, packedOverlay);
    }
}
