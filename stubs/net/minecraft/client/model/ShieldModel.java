// Stand-in for Minecraft's ShieldModel (host API; see README).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;

/** The shield item's model: a plate and a handle behind it. */
public class ShieldModel extends Model {
    /**
     * Shield model drawing the plate, then the handle, with a solid render type.
     */
    private final ModelPart plate, handle;

    public ShieldModel(ModelPart root) {
        super(RenderType::entitySolid);
        plate = root.getChild("plate");
        handle = root.getChild("handle");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Neither box sets texOffs, unlike Minecraft's, whose handle uses its own texture offset.
        mesh.getRoot().addOrReplaceChild("plate", CubeListBuilder.create().addBox(-6, -11, -2, 12, 22, 1), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("handle", CubeListBuilder.create().addBox(-1, -3, -1, 2, 6, 6), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        plate.render(pose, consumer, light, overlay, color);
        handle.render(pose, consumer, light, overlay, color);
    }
}
