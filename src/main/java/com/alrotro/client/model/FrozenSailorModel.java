/*
 * Humanoid pose for a frozen sailor. While encased it runs the base animation with every input
 * zeroed and sets the arms hanging slightly apart. Otherwise both arms reach forward, higher when
 * aggressive, and thrust further during an attack swing while swaying slightly out of phase.
 */
package com.alrotro.client.model;

import com.alrotro.entity.FrozenSailorEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class FrozenSailorModel extends HumanoidModel<FrozenSailorEntity> {

    public FrozenSailorModel(final ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(final FrozenSailorEntity entity, final float walk, final float walkSpeed,
                          final float age, final float headYaw, final float headPitch) {
        if (entity.isEncased()) {
            // Zeroed inputs make the base pose ignore walking, age and head look, so the encased
            // body stays still.
            super.setupAnim(entity, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
            this.leftArm.xRot = this.rightArm.xRot = 0.0f;
            this.rightArm.zRot = 0.07f;
            this.leftArm.zRot = -0.07f;
            this.hat.copyFrom(this.head);
            return;
        }
        super.setupAnim(entity, walk, walkSpeed, age, headYaw, headPitch);
        final float brace = entity.isAggressive() ? 1.0f : 0.0f;
        final float burst = Mth.sin(this.attackTime * Mth.PI);
        // With brace 0 the right arm sits at -HALF_PI * 0.55 (about -0.86). When aggressive it
        // reaches -HALF_PI (about -1.57) and the left reaches -HALF_PI * 0.9 (about -1.41). The
        // age cosines carry opposite signs, so the arms sway against each other.
        this.rightArm.xRot = -Mth.HALF_PI * (0.55f + 0.45f * brace) - burst * 0.6f
                + Mth.cos(age * 0.09f) * 0.04f;
        this.leftArm.xRot = -Mth.HALF_PI * (0.55f + 0.35f * brace) - burst * 0.4f
                - Mth.cos(age * 0.09f) * 0.04f;
        this.rightArm.yRot = -0.08f;
        this.leftArm.yRot = 0.08f;
        this.body.xRot = 0.12f * brace;
        this.hat.copyFrom(this.head);
    }
}
