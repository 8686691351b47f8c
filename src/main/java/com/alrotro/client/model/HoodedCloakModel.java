package com.alrotro.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * The hunter cloak's chest-slot armour model: a long cloak on the body and a hood. The chest slot
 * hides head and hat, so the hood hangs from the body and follows the head's turn.
 */
public class HoodedCloakModel extends HumanoidModel<LivingEntity> {

    /** Set per wearer: the hood shows only while no helmet is worn. */
    public boolean showHood;
    private final ModelPart hood;

    public HoodedCloakModel(ModelPart root) {
        super(root);
        hood = body.getChild("hood");
    }

    public static LayerDefinition createLayer() {
        // The body box carries this grow, so its back face sits at z 2 + 0.6 = 2.6.
        CubeDeformation grow = new CubeDeformation(0.6F);
        MeshDefinition mesh = HumanoidModel.createMesh(grow, 0.0F);
        // Replaces the body from createMesh. The new body adds the 19-tall cloak panel starting at
        // z 2.6, flush with the grown back face, and the hood as its child.
        mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, grow)
                .texOffs(32, 32).addBox(-4.5F, 0.0F, 2.6F, 9.0F, 19.0F, 1.0F), PartPose.ZERO)
                .addOrReplaceChild("hood", CubeListBuilder.create()
                        .texOffs(0, 32).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(1.1F)), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        // Rendering writes these every frame, so a per-wearer showHood set just before rendering
        // takes effect.
        hood.visible = showHood;
        // The hood inherits the body's turn as its child, so subtracting that turn leaves a net
        // turn equal to the head's.
        hood.setRotation(head.xRot - body.xRot, head.yRot - body.yRot, 0.0F);
        super.renderToBuffer(pose, consumer, light, overlay, color);
    }
}
