/*
 * Defines two custom humanoid arm poses as extended enum entries, each an EnumProxy whose
 * transformer rewrites arm rotations every time the model is posed, plus getters that resolve the
 * proxies to their enum values. The greatsword pose animates one arm from the entity's item-use
 * ticks through the shared smoothstep helper, while the dive-scooter pose sets both arms together
 * and is the only one built with the boolean flag set to true.
 */
package com.alrotro.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;

/** Extended-enum custom arm poses. */
public final class AlmanacArmPoses {

    /** One-arm wind-up over the first 10 ticks of use, then the arm swings up overhead. */
    public static final EnumProxy<HumanoidModel.ArmPose> GREATSWORD_CHARGE = new EnumProxy<>(
            HumanoidModel.ArmPose.class, false, (IArmPoseTransformer) (model, entity, arm) -> {
                // The side factor mirrors yaw and roll for the left arm, so both arms bend outward
                // the same way.
                ModelPart limb = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
                float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                // Wind-up phase, e.g. held 5 gives ease(0.5) = 0.5, so xRot = 0.325.
                int held = entity.getTicksUsingItem();
                if (held < 10) {
                    float w = ease(held / 10.0F);
                    limb.xRot = 0.65F * w;
                    limb.yRot = 0.15F * side * w;
                    limb.zRot = 0.12F * side * w;
                } else {
                    // At held 10, p is 0 and xRot starts at 0.65, where the wind-up reached its
                    // peak. By held 13, p is clamped to 1 and the arm stays overhead at -1.5.
                    float p = ease((held - 10) / 3.0F);
                    limb.xRot = Mth.lerp(p, 0.65F, -1.5F);
                    limb.yRot = Mth.lerp(p, 0.15F * side, -0.1F * side);
                    limb.zRot = 0.0F;
                }
            });

    /** Both arms straight out ahead for the dive-scooter. */
    public static final EnumProxy<HumanoidModel.ArmPose> DIVE_SCOOTER = new EnumProxy<>(
            HumanoidModel.ArmPose.class, true, (IArmPoseTransformer) (model, entity, arm) -> {
                // While swimming the arms point nearly straight along the body. Otherwise they are
                // level forward and follow 60% of the head pitch.
                float pitch = entity.isVisuallySwimming() ? (float) -Math.PI + 0.1F
                        : -Mth.HALF_PI + model.head.xRot * 0.6F;
                // Yaw is negated on the left arm so the two arms angle symmetrically.
                float yaw = 0.19F;
                model.rightArm.xRot = pitch;
                model.rightArm.yRot = yaw;
                model.rightArm.zRot = 0.0F;
                model.leftArm.xRot = pitch;
                model.leftArm.yRot = -yaw;
                model.leftArm.zRot = 0.0F;
            });

    public static HumanoidModel.ArmPose greatswordCharge() {
        return GREATSWORD_CHARGE.getValue();
    }

    public static HumanoidModel.ArmPose diveScooter() {
        return DIVE_SCOOTER.getValue();
    }

    /** Smoothstep easing, input clamped to [0, 1]. */
    private static float ease(float t) {
        // Clamping makes inputs past 1 hold the end pose, e.g. ease(0.25) = 0.0625 * 2.5 =
        // 0.15625.
        float c = Mth.clamp(t, 0.0F, 1.0F);
        return c * c * (3.0F - 2.0F * c);
    }

    private AlmanacArmPoses() {
    }
}
