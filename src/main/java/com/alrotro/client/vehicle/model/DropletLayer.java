package com.alrotro.client.vehicle.model;

import com.alrotro.vehicle.sub.DropletLayout;
import com.alrotro.vehicle.sub.SubLayout;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Box mesh of the small submarine, built from its layout so the drawn hull is the walkable one. */
public final class DropletLayer {
    /** Children of "root"; SubmarineRenderer animates prop, rudder, planes and hatch. */
    public static final String[] PARTS = {"hull", "glass", "lit", "prop", "rudder", "planes", "hatch"};

    /**
     * The mesh is built from the layout, so changing the layout changes the drawn hull too.
     */
    public static LayerDefinition create() {
        return build(DropletLayout.LAYOUT);
    }

    /**
     * Layer space is the layout times -16: pixels, y down and the bow toward -z, which the box
     * model turns back into a layout point (x, y, -z) of a 180 - yaw pose.
     */
    static LayerDefinition build(SubLayout layout) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot().addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        CubeListBuilder hull = CubeListBuilder.create();
        // The layout needs at least one solid, or the y and z extremes stay at plus or minus
        // MAX_VALUE. x starts at 0, so the half-width is never negative.
        double x = 0, y0 = Double.MAX_VALUE, y1 = -y0, z0 = y0, z1 = y1;
        for (AABB b : layout.solids()) {
            box(hull, b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
            x = Math.max(x, b.maxX);
            y0 = Math.min(y0, b.minY);
            y1 = Math.max(y1, b.maxY);
            z0 = Math.min(z0, b.minZ);
            z1 = Math.max(z1, b.maxZ);
        }
        root.addOrReplaceChild("hull", hull, PartPose.ZERO);
        // Height halfway between the lowest and highest solid. The glass and the stern parts are
        // centred on it.
        double mid = (y0 + y1) / 2;
        // A window pane just outside the bow.
        root.addOrReplaceChild("glass", box(CubeListBuilder.create().texOffs(0, 32), -x * 0.4, mid - 0.1, z1, x * 0.4, mid + 0.5, z1 + 0.0625), PartPose.ZERO);
        CubeListBuilder lit = CubeListBuilder.create().texOffs(0, 40);
        for (Vec3 p : layout.lights()) lamp(lit, p);
        lamp(lit, layout.headlight());
        root.addOrReplaceChild("lit", lit, PartPose.ZERO);
        // Prop, rudder and planes sit behind the stern on the hull's centre line.
        float r = (float) (y1 - y0) * 4.0F, sternY = (float) (-16 * mid), sternZ = (float) (-16 * z0);
        root.addOrReplaceChild("prop", CubeListBuilder.create().texOffs(0, 48)
                .addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 3.0F)
                .addBox(-0.5F, -r, 1.0F, 1.0F, 2 * r, 1.0F)
                .addBox(-r, -0.5F, 1.0F, 2 * r, 1.0F, 1.0F), PartPose.offset(0.0F, sternY, sternZ));
        root.addOrReplaceChild("rudder", CubeListBuilder.create().texOffs(32, 48)
                .addBox(-0.5F, -r, 0.0F, 1.0F, 2 * r, 6.0F), PartPose.offset(0.0F, sternY, sternZ + 4.0F));
        root.addOrReplaceChild("planes", CubeListBuilder.create().texOffs(32, 40)
                .addBox(-r, -0.5F, 0.0F, 2 * r, 1.0F, 6.0F), PartPose.offset(0.0F, sternY, sternZ + 4.0F));
        // The lid is built open, lying on the roof toward the stern from its hinge; a turn of the
        // close angle (190 degrees) swings it over the top onto the hatch.
        Vec3 exit = layout.exit();
        // The hinge sits on the roof (y1), half a block aft of the exit. Once closed, the 16 px
        // lid lies roughly from exit.z - 0.5 to exit.z + 0.5.
        root.addOrReplaceChild("hatch", CubeListBuilder.create().texOffs(0, 56)
                .addBox(-8.0F, -1.0F, 0.0F, 16.0F, 1.0F, 16.0F), PartPose.offset((float) (-16 * exit.x), (float) (-16 * y1), (float) (-16 * (exit.z - 0.5))));
        // All texOffs above must fit this 64 x 64 texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** A layout-space box (blocks) as a layer-space cube. */
    private static CubeListBuilder box(CubeListBuilder cubes, double x0, double y0, double z0, double x1, double y1, double z1) {
        // Negating the axes swaps min and max, so the far corner becomes the origin. For example,
        // x from 0 to 1 becomes origin -16 with width 16.
        return cubes.addBox((float) (-16 * x1), (float) (-16 * y1), (float) (-16 * z1),
                (float) (16 * (x1 - x0)), (float) (16 * (y1 - y0)), (float) (16 * (z1 - z0)));
    }

    private static void lamp(CubeListBuilder cubes, Vec3 p) {
        // A cube 0.2 blocks (3.2 px) on a side, centred on the light point.
        box(cubes, p.x - 0.1, p.y - 0.1, p.z - 0.1, p.x + 0.1, p.y + 0.1, p.z + 0.1);
    }

    private DropletLayer() {}
}
