package com.alrotro.client.model;

import com.alrotro.entity.BlindMinerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * The Blind Miner: a hunched humanoid built on {@link HumanoidModel}.
 *
 * <p>The base pose is re-arranged into a forward-leaning torso with low-hanging
 * arms, and the head tilts from side to side while the miner listens.
 */
public class BlindMinerModel extends HumanoidModel<BlindMinerEntity> {

    /** 1 while listening — drives the side-to-side head tilt. */
    private float listen;
    /** 1 while chasing — leans the spine further forward and lowers the head. */
    private float chase;

    public BlindMinerModel(final ModelPart root) {
        super(root);
    }

    @Override
    public void prepareMobModel(final BlindMinerEntity entity, final float walk, final float walkSpeed,
                                final float partialTick) {
        final ArmPose pose =
                entity.getMainHandItem().isEmpty() ? ArmPose.EMPTY : ArmPose.ITEM;

        if (entity.getMainArm() == HumanoidArm.RIGHT) {
            this.rightArmPose = pose;
            this.leftArmPose = ArmPose.EMPTY;
        } else {
            this.leftArmPose = pose;
            this.rightArmPose = ArmPose.EMPTY;
        }

        // Only states 1 and 2 move the pose; any other state leaves both weights at 0, the plain
        // hunched stance.
        this.listen = entity.state() == 1 ? 1f : 0f;
        this.chase = entity.state() == 2 ? 1f : 0f;
        // The arm poses must be set before the super call, which reads them when preparing the mob
        // model.
        super.prepareMobModel(entity, walk, walkSpeed, partialTick);
    }

    @Override
    public void setupAnim(final BlindMinerEntity entity, final float walk, final float walkSpeed,
                          final float age, final float headYaw, final float headPitch) {
        // Runs first so the vanilla walk and look rotations exist before the overrides below
        // replace or scale them.
        super.setupAnim(entity, walk, walkSpeed, age, headYaw, headPitch);

        // Hunched spine; it leans further forward while chasing.
        final float forward = 0.32F + 0.12F * this.chase;
        this.body.xRot = forward;
        this.body.z = 0.0F;
        // Pushes head and arms forward to follow the leaning torso; at rest forward = 0.32, so
        // down = sin(0.32) * 5.4, about 1.7.
        final float down = Mth.sin(forward) * 12.0F * 0.45F;
        this.head.z = -down;
        this.head.y = 1.6F + 1.0F * this.chase;         // tucks low on the chase
        // Damp the pitch and tip the head slightly.
        this.head.xRot = this.head.xRot * 0.5F - 0.15F;
        // Head tilts side to side while listening.
        this.head.zRot = this.listen * 0.38F * Mth.sin(age * 0.05F + 1.0F) + this.listen * 0.18F;

        // Arms hang low, moved forward with the leaning torso.
        this.rightArm.z = -down + 0.5F;
        this.leftArm.z = -down + 0.5F;
        this.rightArm.y = 3.2F;
        this.leftArm.y = 3.2F;

        // The off-hand arm reaches forward, further while chasing, unless an attack swing is running.
        final ModelPart offArm =
                entity.getMainArm() == HumanoidArm.RIGHT ? this.leftArm : this.rightArm;
        // attackTime is above 0 only during a swing, so the reach yields to the vanilla attack
        // rotation.
        if (this.attackTime <= 0.0F) {
            offArm.xRot = offArm.xRot * 0.5F - 0.5F - 0.6F * this.chase
                    + Mth.sin(age * 0.12F) * 0.08F;
        }

        this.rightLeg.z = 0.6F;
        this.leftLeg.z = 0.6F;

        // The hat layer must copy the head after every head change, or it drifts off the head.
        this.hat.copyFrom(this.head);
    }
}
