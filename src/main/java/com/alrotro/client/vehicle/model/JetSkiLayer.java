package com.alrotro.client.vehicle.model;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Box mesh of the jet ski: hull and seat, steering handlebar, jet nozzle and running lights. */
public final class JetSkiLayer {
    /** Children of "root"; JetSkiRenderer turns handlebar and nozzle. */
    public static final String[] PARTS = {"hull", "handlebar", "nozzle", "lit"};

    /** Pixels, y down from the waterline root, bow toward -z; the seat top is 0.76 blocks up. */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot().addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // The hull rises 8 px above the waterline. The nose box reaches 5 px past the hull's bow
        // face at -17. The seat box sits on top, from y -12 to -8.
        root.addOrReplaceChild("hull", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-9.0F, -8.0F, -17.0F, 18.0F, 8.0F, 34.0F)
                .texOffs(0, 42).addBox(-6.0F, -7.0F, -22.0F, 12.0F, 6.0F, 5.0F)
                .texOffs(34, 42).addBox(-4.0F, -12.0F, -4.0F, 8.0F, 4.0F, 18.0F), PartPose.ZERO);
        // Turning pivots on the steering column, 9 px up and 9 px forward. The bar is 12 px wide,
        // at the top of the column.
        root.addOrReplaceChild("handlebar", CubeListBuilder.create()
                .texOffs(104, 0).addBox(-1.0F, -6.0F, -1.0F, 2.0F, 6.0F, 2.0F)
                .texOffs(86, 42).addBox(-6.0F, -7.0F, -1.0F, 12.0F, 1.0F, 2.0F), PartPose.offset(0.0F, -9.0F, -9.0F));
        // The pivot sits on the hull's stern face (z 17), so the nozzle swings about its front
        // edge.
        root.addOrReplaceChild("nozzle", CubeListBuilder.create()
                .texOffs(86, 46).addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 3.0F), PartPose.offset(0.0F, -3.0F, 17.0F));
        // Two lamps mirrored about the centre line, each standing half a pixel proud of the hull's
        // bow face.
        root.addOrReplaceChild("lit", CubeListBuilder.create()
                .texOffs(112, 0).addBox(-7.0F, -7.0F, -17.5F, 2.0F, 1.0F, 0.5F)
                .texOffs(112, 0).addBox(5.0F, -7.0F, -17.5F, 2.0F, 1.0F, 0.5F), PartPose.ZERO);
        // Texture offsets reach x 112, so the texture must be 128 wide.
        return LayerDefinition.create(mesh, 128, 64);
    }

    private JetSkiLayer() {}
}
