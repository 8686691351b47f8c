/*
 * Animates a tall coated rifleman on a fixed hierarchy of parts plus a separate orbit of seven
 * orbs. Each frame resets every part, blends the arms, rifle and head from their hanging pose
 * toward a fixed aim table by an eased shoulder value, then adds stride, coat flaps, breathing and
 * firing recoil. Hunter states 2 and 3 then override or shake the pose. Finally the orbit shows
 * one orb per magic round.
 */
package com.alrotro.client.model;

import com.alrotro.client.ModModelLayers;
import com.alrotro.entity.FreischutzEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.util.Mth;

public class FreischutzModel<T extends FreischutzEntity> extends HierarchicalModel<T> {

    public static final float SCALE = 1.35f;

    private final ModelPart root;
    private final ModelPart hips;
    private final ModelPart torso;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rifle;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart coatFr;
    private final ModelPart coatFl;
    private final ModelPart coatBr;
    private final ModelPart coatBl;
    private final ModelPart hoodTail;
    private final ModelPart orbit;
    private final ModelPart[] aimParts;
    /**
     * The orbs are looked up as orb0 to orb6, so a round count above seven still shows only seven.
     */
    private final ModelPart[] orbs = new ModelPart[7];

    public FreischutzModel(final ModelPart root) {
        this.root = root;
        this.hips = root.getChild("hips");
        final var body = this.hips.getChild("torso");
        this.torso = body;
        this.head = body.getChild("head");
        this.rightArm = body.getChild("right_arm");
        this.leftArm = body.getChild("left_arm");
        this.rifle = body.getChild("rifle");
        this.rightLeg = this.hips.getChild("right_leg");
        this.leftLeg = this.hips.getChild("left_leg");
        this.coatFr = body.getChild("coat_fr");
        this.coatFl = body.getChild("coat_fl");
        this.coatBr = body.getChild("coat_br");
        this.coatBl = body.getChild("coat_bl");
        this.hoodTail = this.head.getChild("hood_tail");
        this.orbit = root.getChild("orbit");
        for (int i = 0; i < this.orbs.length; i++) {
            this.orbs[i] = this.orbit.getChild("orb" + i);
        }
        // Order matters: row i of FREISCHUTZ_AIM is the target pose of aimParts[i], read as x, y,
        // z, xRot, yRot, zRot.
        this.aimParts = new ModelPart[]{this.rightArm, this.leftArm, this.rifle, this.head};
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(final T entity, final float limbSwing, final float limbSwingAmount,
                          final float ageInTicks, final float netHeadYaw, final float headPitch) {
        this.root().getAllParts().forEach(ModelPart::resetPose);

        // Passes only the fractional part of ageInTicks (103.25 gives 0.25) to shoulder, then
        // eases the result.
        final float aim = ease(entity.shoulder(ageInTicks - (int) ageInTicks));
        final float[][] poses = ModModelLayers.FREISCHUTZ_AIM;
        for (int i = 0; i < this.aimParts.length; i++) {
            final ModelPart part = this.aimParts[i];
            final PartPose hang = part.getInitialPose();
            final float[] to = poses[i];
            part.x = Mth.lerp(aim, hang.x, to[0]);
            part.y = Mth.lerp(aim, hang.y, to[1]);
            part.z = Mth.lerp(aim, hang.z, to[2]);
            part.xRot = Mth.lerp(aim, hang.xRot, to[3]);
            part.yRot = Mth.lerp(aim, hang.yRot, to[4]);
            part.zRot = Mth.lerp(aim, hang.zRot, to[5]);
        }
        // Head yaw follows the full look angle while the arms hang and half of it when fully
        // aimed. At aim 0.5 it follows 0.75.
        this.head.yRot += netHeadYaw * Mth.DEG_TO_RAD * (1.0f - 0.5f * aim);
        this.head.xRot += headPitch * Mth.DEG_TO_RAD * 0.5f;

        final float walk = Math.min(limbSwingAmount, 1.0f);
        // Cosine stride weighted by walk, applied with opposite signs so the legs alternate.
        final float stride = Mth.cos(limbSwing * 0.55f) * 0.75f * walk;
        this.rightLeg.xRot += stride;
        this.leftLeg.xRot -= stride;

        // Each front coat panel opens only on its own half of the stride. The back panels trail by
        // a fixed walk share plus the opposite half.
        this.coatFr.xRot += Math.max(0.0f, stride) * 0.6f;
        this.coatFl.xRot += Math.max(0.0f, -stride) * 0.6f;
        this.coatBr.xRot -= walk * 0.35f + Math.max(0.0f, -stride) * 0.3f;
        this.coatBl.xRot -= walk * 0.35f + Math.max(0.0f, stride) * 0.3f;
        // The absolute sine dips the hips by up to 0.8 twice per stride cycle.
        this.hips.y += Math.abs(Mth.sin(limbSwing * 0.55f)) * -0.8f * walk;

        final float breathe = Mth.sin(ageInTicks * 0.07f);
        // Breathing fades as aim rises and stops when fully aimed.
        this.torso.xRot += breathe * 0.015f * (1.0f - aim);

        this.coatBr.xRot += Mth.sin(ageInTicks * 0.05f) * 0.03f;
        this.coatBl.xRot += Mth.sin(ageInTicks * 0.05f + 1.3f) * 0.03f;
        this.hoodTail.xRot += Mth.sin(ageInTicks * 0.06f) * 0.05f + walk * 0.2f;

        // Positive only while an attack swing runs, peaking mid-swing.
        final float fire = Mth.sin(this.attackTime * Mth.PI);
        if (fire > 0) {
            this.torso.yRot += 0.6f * fire;
            this.rifle.xRot += -0.9f * fire;
            this.rightArm.xRot += -0.8f * fire;
            this.leftArm.xRot += -0.4f * fire;
        }

        final int hunter = entity.hunterState();
        // State 2 sets leg and arm rotations outright instead of adding to them, so the stride and
        // recoil on those parts are discarded. The hips drop by 7 and the arms claw on a fast
        // wave.
        if (hunter == 2) {
            this.hips.y += 7.0f;
            this.rightLeg.xRot = -1.45f;
            this.rightLeg.yRot = 0.15f;
            this.leftLeg.xRot = 0.35f;
            this.leftLeg.zRot = -0.08f;
            this.torso.xRot += 0.38f;
            this.head.xRot += 0.45f;
            final float claw = Mth.sin(ageInTicks * 0.55f) * 0.22f;
            this.rightArm.xRot = -1.05f + claw;
            this.rightArm.zRot = 0.18f;
            this.leftArm.xRot = -0.95f - claw * 0.5f;
            this.leftArm.zRot = -0.18f;
            this.coatFr.xRot -= 0.9f;
            this.coatFl.xRot -= 0.2f;
        } else if (hunter == 3) {
            final float twitch = Mth.sin(ageInTicks * 0.9f);
            this.torso.xRot -= 0.28f + twitch * 0.08f;
            this.torso.zRot += Mth.sin(ageInTicks * 0.5f) * 0.16f;
            this.head.xRot -= 0.35f;
            this.rightArm.zRot += 0.7f;
            this.leftArm.zRot -= 0.7f;
            this.rightArm.xRot -= 0.3f;
            this.leftArm.xRot -= 0.3f;
            this.hips.y += 1.0f + twitch * 0.6f;
        }

        final int rounds = entity.magicRounds();
        // With 0 rounds the whole orbit is hidden. Orb i shows when i < rounds, so 3 rounds shows
        // orb0 to orb2.
        this.orbit.visible = rounds > 0;
        for (int i = 0; i < this.orbs.length; i++) {
            this.orbs[i].visible = i < rounds;
        }
        // A lone remaining orb spins faster, at 0.18 against 0.05, and jitters in x and y.
        final float speed = rounds == 1 ? 0.18f : 0.05f;
        this.orbit.yRot = ageInTicks * speed;
        this.orbit.y += Mth.sin(ageInTicks * 0.08f) * 0.8f;
        if (rounds == 1) {
            this.orbs[0].y += Mth.sin(ageInTicks * 1.7f) * 0.4f;
            this.orbs[0].x += Mth.cos(ageInTicks * 2.3f) * 0.3f;
        }
    }

    /**
     * Smoothstep: 0, 0.5 and 1 map to themselves with zero slope at both ends. 0.25 gives 0.0625 *
     * 2.5 = 0.15625.
     */
    private static float ease(final float t) {
        return t * t * (3.0f - 2.0f * t);
    }
}
