/*
 * Builds and animates a jellyfish mesh on a 64 by 64 texture. createLayer defines a four-box bell,
 * four arms on a radius of 1.5 and eight tentacles on a radius of 4.8. The constructor fetches
 * parts by the names createLayer gives them. setupAnim resets every part, then runs a 36-tick
 * pulse that squeezes the bell and pulls the tentacle roots inward, and adds sway to the tentacles
 * and arms.
 */
package com.alrotro.client.model;

import com.alrotro.entity.sea.JellyfishEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A pulsing jellyfish: a layered bell, four short arms under the bell, and a
 * ring of trailing tentacles.
 */
public class JellyfishModel extends HierarchicalModel<JellyfishEntity> {

    /**
     * Shared by createLayer and the constructor, so the names arm0 to arm3 and tentacle0 to
     * tentacle7 always match.
     */
    private static final int ARMS = 4;
    private static final int TENTACLES = 8;

    private final ModelPart root;
    private final ModelPart bell;
    private final ModelPart[] arms = new ModelPart[ARMS];
    private final ModelPart[] tentacles = new ModelPart[TENTACLES];

    public JellyfishModel(final ModelPart root) {
        this.root = root;
        this.bell = root.getChild("bell");
        for (int i = 0; i < ARMS; i++) this.arms[i] = root.getChild("arm" + i);
        for (int i = 0; i < TENTACLES; i++) this.tentacles[i] = root.getChild("tentacle" + i);
    }

    public static LayerDefinition createLayer() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild("bell", CubeListBuilder.create()
                        .texOffs(0, 40).addBox(-2.0F, -5.0F, -2.0F, 4.0F, 4.0F, 4.0F)
                        .texOffs(0, 0).addBox(-5.0F, -6.0F, -5.0F, 10.0F, 6.0F, 10.0F)
                        .texOffs(0, 16).addBox(-3.5F, -8.0F, -3.5F, 7.0F, 2.0F, 7.0F)
                        .texOffs(0, 26).addBox(-6.0F, -1.5F, -6.0F, 12.0F, 1.0F, 12.0F),
                PartPose.offset(0.0F, 14.0F, 0.0F));

        for (int i = 0; i < ARMS; i++) {
            // Diagonal angles: i=0 gives PI/4, putting arm0 at about (1.06, 1.06), and each next
            // arm turns a further PI/2.
            final double a = Math.PI / 2.0 * i + Math.PI / 4.0;
            root.addOrReplaceChild("arm" + i, CubeListBuilder.create()
                            .texOffs(0, 48).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
                    PartPose.offset((float) Math.cos(a) * 1.5F, 13.5F, (float) Math.sin(a) * 1.5F));
        }
        for (int i = 0; i < TENTACLES; i++) {
            // Evenly spaced every PI/4 from angle 0, so tentacle2 sits at (0, 4.8).
            final double a = Math.PI * 2.0 * i / TENTACLES;
            root.addOrReplaceChild("tentacle" + i, CubeListBuilder.create()
                            .texOffs(32, 48).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 10.0F, 1.0F),
                    PartPose.offset((float) Math.cos(a) * 4.8F, 13.5F, (float) Math.sin(a) * 4.8F));
        }
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(final JellyfishEntity entity, final float limbSwing, final float limbSwingAmount,
                          final float ageInTicks, final float netHeadYaw, final float headPitch) {
        this.root.getAllParts().forEach(ModelPart::resetPose);

        // ~1.8 s pulse cycle: a quick squeeze (jet), then a long glide.
        final float t = (ageInTicks % 36.0F) / 36.0F;
        // Nonzero only in the first 30% of the cycle, where it rises 0 to 1 to 0. At age 9, t is
        // 0.25 and jet = sin(0.833 PI) = 0.5. At t=0.15 it peaks at 1.
        final float jet = t < 0.3F ? Mth.sin((t / 0.3F) * Mth.PI) : 0.0F;
        // At full jet the bell narrows by 14% and stretches 10% taller.
        this.bell.xScale = this.bell.zScale = 1.0F - 0.14F * jet;
        this.bell.yScale = 1.0F + 0.1F * jet;

        for (int i = 0; i < TENTACLES; i++) {
            final double a = Math.PI * 2.0 * i / TENTACLES;
            final float wave = Mth.sin(ageInTicks * 0.12F + i * 1.3F) * 0.14F;
            // The outward tilt is 0.12 at rest and -0.08 at full jet, so each tentacle reverses
            // its lean along its own ring angle during the squeeze.
            final float trail = 0.12F - 0.2F * jet;
            this.tentacles[i].xRot = (float) Math.sin(a) * trail + wave;
            this.tentacles[i].zRot = -(float) Math.cos(a) * trail + Mth.cos(ageInTicks * 0.1F + i) * 0.1F;
            // Scales the reset offsets so the tentacle roots follow the bell's 14% squeeze. This
            // only works because resetPose restores them each frame; without it the multiply would
            // compound.
            this.tentacles[i].x *= 1.0F - 0.14F * jet;
            this.tentacles[i].z *= 1.0F - 0.14F * jet;
        }

        // The arms turn slowly under the bell and sway.
        for (int i = 0; i < ARMS; i++) {
            // Yaw grows steadily with age, and each arm is offset by i radians.
            this.arms[i].yRot = ageInTicks * 0.02F + i;
            this.arms[i].xRot = Mth.sin(ageInTicks * 0.09F + i * 2.0F) * 0.12F;
            this.arms[i].zRot = Mth.cos(ageInTicks * 0.07F + i * 2.0F) * 0.12F;
        }
    }
}
