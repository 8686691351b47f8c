/*
 * Poses a translucent figure that crawls on its arms with the torso pitched almost flat and one
 * trailing leg. Each frame first resets every part to its initial pose, then derives a crawl
 * weight from the limb swing amount, builds an alternating gait wave and a 0..1 blend from it, and
 * lays the attack lunge over that gait pose.
 */
package com.alrotro.client.model;

import com.alrotro.entity.CrawlingWraithEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

public class CrawlingWraithModel<T extends CrawlingWraithEntity> extends HierarchicalModel<T> {

    private final ModelPart root;
    private final ModelPart hips;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart leftLeg;

    public CrawlingWraithModel(final ModelPart root) {
        // The translucent entity render type lets alpha in the texture show through.
        super(RenderType::entityTranslucent);
        this.root = root;
        this.hips = root.getChild("hips");
        final var torso = this.hips.getChild("body");
        this.body = torso;
        this.head = torso.getChild("head");
        this.rightArm = torso.getChild("right_arm");
        this.leftArm = torso.getChild("left_arm");
        this.leftLeg = this.hips.getChild("left_leg");
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(final T entity, final float limbSwing, final float limbSwingAmount,
                          final float ageInTicks, final float netHeadYaw, final float headPitch) {
        this.root().getAllParts().forEach(ModelPart::resetPose);

        // Crawl is the swing amount times 1.5, capped at 1, so 0.4 gives 0.6 and 0.8 gives 1.0.
        // The gait weights the stride wave by crawl and a slow idle wave by 1 - crawl, so it stays
        // within -1..1 and a still wraith still sways.
        final float crawl = Math.min(limbSwingAmount * 1.5F, 1.0F);
        final float gait = Mth.sin(limbSwing * 0.55F) * crawl + Mth.sin(ageInTicks * 0.05F) * 0.15F * (1.0F - crawl);
        // Maps gait from -1..1 to 0..1. At 0 the right arm sits at -2.85 and the left at -2.4; at
        // 1 they swap to -2.25 and -2.95, so the arms reach alternately.
        final float blend = (gait + 1.0F) * 0.5F;

        // Zero at the start and end of a swing, peaking at 1 when attackTime is 0.5.
        final float attack = Mth.sin(this.attackTime * Mth.PI);

        this.body.xRot = 1.47F - (1.0F - Math.abs(gait)) * 0.05F * crawl - attack * 0.18F;
        this.body.zRot = 0.06F * gait;
        this.head.xRot = -1.25F - attack * 0.2F;
        this.head.zRot = -0.1F * gait;
        this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD * 0.5F;

        this.rightArm.xRot = Mth.lerp(blend, -2.85F, -2.25F);
        this.rightArm.yRot = Mth.lerp(blend, 0.2F, 0.3F);
        this.leftArm.xRot = Mth.lerp(blend, -2.4F, -2.95F);
        this.leftArm.yRot = Mth.lerp(blend, -0.25F, -0.15F);

        // Runs after the gait lerps so the attack pulls both arms from the gait pose toward -3.05.
        // Done earlier, it would be overwritten.
        this.rightArm.xRot = Mth.lerp(attack, this.rightArm.xRot, -3.05F);
        this.leftArm.xRot = Mth.lerp(attack, this.leftArm.xRot, -3.05F);

        final float drag = Mth.sin(limbSwing * 0.55F + 1.2F) * 0.12F * crawl;
        this.leftLeg.xRot = 1.5F;
        this.leftLeg.yRot = 0.42F + drag;
        this.leftLeg.zRot = 0.0F;

        this.hips.y += Mth.sin(ageInTicks * 0.06F) * 0.15F;
    }
}
