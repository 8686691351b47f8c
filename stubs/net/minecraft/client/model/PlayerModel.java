// Stand-in for Minecraft's PlayerModel (host API; see README).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** The humanoid parts plus the skin's outer layer (jacket, sleeves, pants). */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Outer-layer parts copy the body, arm and leg poses after each setupAnim and are drawn after
     * the base parts.
     */
    public final ModelPart jacket, leftSleeve, rightSleeve, leftPants, rightPants;

    /**
     * The slim flag is unused here; Minecraft's PlayerModel keeps it to place held items on the
     * narrower arm.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        jacket = root.getChild("jacket");
        leftSleeve = root.getChild("left_sleeve");
        rightSleeve = root.getChild("right_sleeve");
        leftPants = root.getChild("left_pants");
        rightPants = root.getChild("right_pants");
    }

    /** The humanoid mesh with outer-layer copies; slim arms are 3 pixels wide. */
    public static MeshDefinition createMesh(CubeDeformation deformation, boolean slim) {
        // Minecraft's mesh also adds ear and cloak parts, which this stub leaves out.
        MeshDefinition mesh = HumanoidModel.createMesh(deformation, 0f);
        PartDefinition root = mesh.getRoot();
        CubeDeformation outer = deformation.extend(0.25f);
        float w = slim ? 3 : 4;
        root.addOrReplaceChild("right_arm", box(-w + 1, -2, -2, w, 12, 4, deformation), PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_arm", box(-1, -2, -2, w, 12, 4, deformation), PartPose.offset(5, 2, 0));
        root.addOrReplaceChild("right_sleeve", box(-w + 1, -2, -2, w, 12, 4, outer), PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_sleeve", box(-1, -2, -2, w, 12, 4, outer), PartPose.offset(5, 2, 0));
        root.addOrReplaceChild("jacket", box(-4, 0, -2, 8, 12, 4, outer), PartPose.ZERO);
        root.addOrReplaceChild("right_pants", box(-2, 0, -2, 4, 12, 4, outer), PartPose.offset(-1.9f, 12, 0));
        root.addOrReplaceChild("left_pants", box(-2, 0, -2, 4, 12, 4, outer), PartPose.offset(1.9f, 12, 0));
        return mesh;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        jacket.copyFrom(body);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        super.renderToBuffer(pose, consumer, light, overlay, color);
        for (ModelPart part : new ModelPart[]{jacket, leftSleeve, rightSleeve, leftPants, rightPants}) {
            part.render(pose, consumer, light, overlay, color);
        }
    }

    @Override
    public void setAllVisible(boolean visible) {
        super.setAllVisible(visible);
        jacket.visible = leftSleeve.visible = rightSleeve.visible = visible;
        leftPants.visible = rightPants.visible = visible;
    }
}
