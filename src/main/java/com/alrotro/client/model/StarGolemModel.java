package com.alrotro.client.model;

import com.alrotro.entity.StarGolemEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The Star Golem. Its arms pivot at the body centre, so turning an arm swings the whole limb
 * around the golem: sweeps turn it across the front, the slam lifts both overhead and drops them.
 */
public class StarGolemModel<T extends StarGolemEntity> extends HierarchicalModel<T> {

    private final ModelPart root, head, body, rightLeg, leftLeg, rightArm, leftArm;

    public StarGolemModel(ModelPart root) {
        this.root = root;
        head = root.getChild("head");
        body = root.getChild("body");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /** Smoothstep clamped to [0, 1]. */
    private static float ease(float t) {
        t = Mth.clamp(t, 0.0F, 1.0F);
        // This is 3t² − 2t³. 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
        return t * t * (3.0F - 2.0F * t);
    }

    @Override
    public void setupAnim(T golem, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
        // Every branch below sets only some parts, and head.xRot is adjusted with -= and +=, so
        // all parts must start from the baked pose.
        root.getAllParts().forEach(ModelPart::resetPose);
        if (golem.isDormant()) {
            // Slumped and still until woken.
            head.xRot = 0.6F;
            body.xRot = 0.25F;
            rightArm.xRot = leftArm.xRot = -0.15F;
            return;
        }
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        float walk = Mth.cos(limbSwing * 0.5F) * limbSwingAmount;
        rightLeg.xRot = walk * 0.9F;
        leftLeg.xRot = -walk * 0.9F;
        // Arms swing against their own side's leg at under half the legs' amplitude.
        rightArm.xRot = -walk * 0.4F;
        leftArm.xRot = walk * 0.4F;
        float t = golem.stateAge(ageInTicks);
        switch (golem.getState()) {
            case StarGolemEntity.SWEEP -> {
                // Wind up to the right until the hit tick, sweep across in 3 ticks, recover by 20.
                float wind = ease(t / StarGolemEntity.SWEEP_HIT);
                float sweep = ease((t - StarGolemEntity.SWEEP_HIT) / 3.0F);
                // Before tick 16 the clamped argument is 0, so back stays 1. It falls to 0 at tick
                // 20.
                float back = 1.0F - ease((t - 16.0F) / 4.0F);
                // Yaw peaks at 0.9 after the wind-up and ends at 0.9 − 1.8 = −0.9 after the sweep,
                // a mirrored swing.
                float yaw = (0.9F * wind - 1.8F * sweep) * back;
                body.yRot = yaw * 0.3F;
                rightArm.yRot = yaw;
                rightArm.xRot = -1.1F * wind * back;
            }
            case StarGolemEntity.RAISE -> {
                float k = ease(t / golem.raiseTicks());
                rightArm.xRot = leftArm.xRot = -2.7F * k;
                body.xRot = -0.15F * k;
                // Subtracts from the look pitch set above, so the head keeps tracking while
                // tipping up.
                head.xRot -= 0.3F * k;
            }
            case StarGolemEntity.SLAM -> {
                // Down by the hit tick, held, then back to rest over the last 8 ticks.
                float down = ease(t / StarGolemEntity.SLAM_HIT);
                float back = 1.0F - ease((t - 10.0F) / 8.0F);
                // As down goes 0 to 1, the arms fall from −2.7, where RAISE leaves them, to −0.7.
                rightArm.xRot = leftArm.xRot = Mth.lerp(down, -2.7F, -0.7F) * back;
                body.xRot = 0.35F * down * back;
            }
            case StarGolemEntity.STAGGER -> {
                // Rises from 0 to 1 at half of STAGGER_TICKS, returns to 0 at the end, and stays 0
                // afterwards.
                float k = Mth.sin(Math.min(t / StarGolemEntity.STAGGER_TICKS, 1.0F) * Mth.PI);
                body.xRot = 0.3F * k;
                body.zRot = Mth.sin(t * 0.8F) * 0.05F * k;
                head.xRot += 0.5F * k;
                rightArm.zRot = 0.3F * k;
                leftArm.zRot = -0.3F * k;
            }
            default -> { }
        }
    }
}
