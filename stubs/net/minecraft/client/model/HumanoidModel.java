// Stand-in for Minecraft's HumanoidModel (host API; see README).
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.IArmPoseTransformer;

/** Head, hat, body, two arms and two legs, each hanging from the root. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /**
     * Humanoid part set whose setupAnim turns the head, swings the limbs and then runs any custom
     * arm-pose transformer.
     */
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;

    public HumanoidModel(ModelPart root) {
        this(root, RenderType::entityCutoutNoCull);
    }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    /** The seven humanoid parts: arms pivot at (±5, 2, 0), legs at (±1.9, 12, 0), lowered by yOffset. */
    public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        CubeDeformation hatGrow = deformation.extend(0.5f);
        root.addOrReplaceChild("head", box(-4, -8, -4, 8, 8, 8, deformation), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("hat", box(-4, -8, -4, 8, 8, 8, hatGrow), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("body", box(-4, 0, -2, 8, 12, 4, deformation), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("right_arm", box(-3, -2, -2, 4, 12, 4, deformation), PartPose.offset(-5, 2 + yOffset, 0));
        root.addOrReplaceChild("left_arm", box(-1, -2, -2, 4, 12, 4, deformation), PartPose.offset(5, 2 + yOffset, 0));
        root.addOrReplaceChild("right_leg", box(-2, 0, -2, 4, 12, 4, deformation), PartPose.offset(-1.9f, 12 + yOffset, 0));
        root.addOrReplaceChild("left_leg", box(-2, 0, -2, 4, 12, 4, deformation), PartPose.offset(1.9f, 12 + yOffset, 0));
        return mesh;
    }

    static CubeListBuilder box(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        return CubeListBuilder.create().addBox(x, y, z, w, h, d, grow);
    }

    /** Looks where the head turns, swings limbs with the walk, then applies custom arm poses. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        // Minecraft's swing uses a 0.6662 factor and adds crouch, attack, riding and idle arm
        // motion; this stub uses 0.6 and none of those.
        float swing = Mth.cos(limbSwing * 0.6f) * limbSwingAmount;
        rightArm.setRotation(-swing, 0, 0);
        leftArm.setRotation(swing, 0, 0);
        rightLeg.setRotation(swing * 1.4f, 0, 0);
        leftLeg.setRotation(-swing * 1.4f, 0, 0);
        body.yRot = 0;
        rightArmPose.applyTransform(this, entity, HumanoidArm.RIGHT);
        leftArmPose.applyTransform(this, entity, HumanoidArm.LEFT);
        hat.copyFrom(head);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        for (ModelPart part : new ModelPart[]{head, hat, body, rightArm, leftArm, rightLeg, leftLeg}) {
            part.render(pose, consumer, light, overlay, color);
        }
    }

    public void setAllVisible(boolean visible) {
        head.visible = hat.visible = body.visible = visible;
        rightArm.visible = leftArm.visible = rightLeg.visible = leftLeg.visible = visible;
    }

    /** Copies swing, arm poses and the seven part poses onto another humanoid model. */
    public void copyPropertiesTo(HumanoidModel<T> model) {
        model.attackTime = attackTime;
        model.leftArmPose = leftArmPose;
        model.rightArmPose = rightArmPose;
        model.head.copyFrom(head);
        model.hat.copyFrom(hat);
        model.body.copyFrom(body);
        model.rightArm.copyFrom(rightArm);
        model.leftArm.copyFrom(leftArm);
        model.rightLeg.copyFrom(rightLeg);
        model.leftLeg.copyFrom(leftLeg);
    }

    /** How a held item poses the arms; mods add values carrying a transformer. */
    public enum ArmPose {
        /**
         * Minecraft defines more poses, such as BLOCK and BOW_AND_ARROW, and rotates the arms for
         * them itself; here only a transformer moves the arms.
         */
        EMPTY(false), ITEM(false), CROSSBOW_CHARGE(true), CROSSBOW_HOLD(true);

        private final IArmPoseTransformer transformer;

        /**
         * The twoHanded flag is dropped, while Minecraft keeps it for isTwoHanded.
         */
        ArmPose(boolean twoHanded) {
            this(twoHanded, null);
        }

        ArmPose(boolean twoHanded, IArmPoseTransformer transformer) {
            this.transformer = transformer;
        }

        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (transformer != null) transformer.applyTransform(model, entity, arm);
        }
    }
}
