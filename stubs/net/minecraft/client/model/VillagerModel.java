// Stand-in for Minecraft's VillagerModel (host API; see README).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** A villager-shaped body; the head carries a hat with a brim ("hat_rim") and a nose. */
public class VillagerModel<T extends Entity> extends HierarchicalModel<T> {
    /**
     * Villager model drawn from its root; only the head is posed each frame.
     */
    private final ModelPart root;
    private final ModelPart head;

    public VillagerModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
    }

    public static MeshDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition head = root.addOrReplaceChild("head",
                CubeListBuilder.create().addBox(-4, -10, -4, 8, 10, 8), PartPose.ZERO);
        PartDefinition hat = head.addOrReplaceChild("hat",
                CubeListBuilder.create().addBox(-4.5f, -10.5f, -4.5f, 9, 11, 9), PartPose.ZERO);
        hat.addOrReplaceChild("hat_rim",
                CubeListBuilder.create().addBox(-8, -8, -6, 16, 16, 1), PartPose.offsetAndRotation(0, 0, 0, -Mth.HALF_PI, 0, 0));
        head.addOrReplaceChild("nose", CubeListBuilder.create().addBox(-1, -1, -6, 2, 4, 2), PartPose.offset(0, -2, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-4, 0, -3, 8, 12, 6), PartPose.ZERO);
        root.addOrReplaceChild("arms", CubeListBuilder.create().addBox(-8, -2, -2, 16, 4, 4),
                PartPose.offsetAndRotation(0, 3, -1, -0.75f, 0, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(-2, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(2, 12, 0));
        return mesh;
    }

    @Override
    public ModelPart root() { return root; }

    public ModelPart getHead() { return head; }

    /**
     * Minecraft's version also swings the legs while walking and shakes an unhappy villager's
     * head; this stub turns the head only.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
    }
}
