/*
 * Animates the hovering wraith. The constructor picks a translucent render type and finds the body
 * and its head, skirt and two arms. Each frame setupAnim resets all parts, derives a hover, an arm
 * sway and a strike from the age and attackTime, and layers them over the body lean and the head
 * look.
 */
package com.alrotro.client.model;

import com.alrotro.entity.WraithEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

/** The hovering wraith: a bobbing body, swaying skirt and long arms that lift to strike. */
public class WraithModel<T extends WraithEntity> extends HierarchicalModel<T> {

    private final ModelPart root, body, head, skirt, rightArm, leftArm;

    public WraithModel(ModelPart root) {
        // Every texture this model draws with goes through a translucent entity render type, so
        // the alpha in the wraith texture shows.
        super(RenderType::entityTranslucent);
        this.root = root;
        body = root.getChild("body");
        head = body.getChild("head");
        skirt = body.getChild("skirt");
        rightArm = body.getChild("right_arm");
        leftArm = body.getChild("left_arm");
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
        root.getAllParts().forEach(ModelPart::resetPose);
        float drift = Mth.sin(ageInTicks * 0.08F);
        float sway = Mth.sin(ageInTicks * 0.1F) * 0.08F;
        float attack = Mth.sin(attackTime * Mth.PI);
        // Hovers up and down by a pixel and leans into its glide.
        body.y += drift;
        body.xRot = 0.1F + limbSwingAmount * 0.25F;
        skirt.xRot = 0.1F + limbSwingAmount * 0.4F + drift * 0.05F;
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        // The arms hang forward at -0.3, reach further as the wraith moves and lift 1.4 more at
        // the peak of a strike; a still wraith mid-strike gives -0.3 - 0 - 1.4 = -1.7 radians.
        float reach = -0.3F - limbSwingAmount * 0.3F - attack * 1.4F;
        // The sway is added on one arm and subtracted on the other, so the two arms swing opposite
        // ways.
        rightArm.setRotation(reach + sway, 0.0F, 0.1F);
        leftArm.setRotation(reach - sway, 0.0F, -0.1F);
    }
}
