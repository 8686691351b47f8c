/*
 * Builds the static mesh for a torpedo-shaped model as a Minecraft LayerDefinition, with no
 * animation or render logic. create() makes an empty root pivot and hands it, with a name-to-part
 * map, to addDetailParts. That helper hangs three named children off the root: a body tree, a
 * small pair of loose boxes, and a propeller assembly built from three rotated blades. The map is
 * local to one create() call and only lets later steps find parts added earlier by name, so each
 * put must run before any get that reads the same key. The result pairs the mesh with a 256 by 32
 * texture size.
 */
package com.alrotro.client.vehicle.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Stateless holder of one factory method. The private constructor and final modifier leave
 * create() as the only entry point, and each call builds a fresh mesh.
 */
public final class TorpedoLayer {
    /**
     * Names of the three direct children that addDetailParts adds under the root pivot. The part
     * names in the code are written out separately, so renaming a child there does not update this
     * array.
     */
    public static final String[] PARTS = {"detail", "lit", "prop"};

    private TorpedoLayer() {}

    /**
     * Builds a new MeshDefinition on every call, so callers get independent definitions. The body,
     * loose boxes and propeller all hang from the one "root" part made here, which means moving or
     * rotating the root moves the whole torpedo together.
     */
    public static LayerDefinition create() {
        MeshDefinition meshDefinition = new MeshDefinition();
        // The root carries no cubes and only shifts its subtree by 24 units on Y. Every child pose
        // in addDetailParts is therefore relative to this point, not to the mesh origin.
        PartDefinition root = meshDefinition.getRoot().addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // Only addDetailParts uses this map, and it is dropped when create() returns. Because the
        // map is not returned, callers must reach parts through the finished model by their names,
        // such as those in PARTS.
        Map<String, PartDefinition> parts = new HashMap<>();
        // All geometry is added here. Without this call the layer would hold only the empty root
        // pivot.
        addDetailParts(parts, root);
        // Every texOffs value in addDetailParts is a UV origin inside this 256 by 32 sheet. A box
        // whose UV area runs past these bounds would sample outside the texture, so changing the
        // size means rechecking the offsets.
        return LayerDefinition.create(meshDefinition, 256, 32);
    }

    /**
     * Adds every cube under root and registers "detail", "prop" and the three blade pivots in
     * parts, so later lines can fetch them with get. addOrReplaceChild replaces a child that has
     * the same name under the same parent, which means a reused name such as "n12" would silently
     * overwrite an earlier piece. The order matters only where a get reads a key, so "detail" and
     * "prop" must be put before their children are attached.
     */
    private static void addDetailParts(Map<String, PartDefinition> parts, PartDefinition root) {
        // The body core has 12 boxes. The first four are plates forming a hollow square tube: the
        // top spans y -3.68 to -2.4, the bottom 2.4 to 3.68, and the sides mirror this on x, all
        // running z -6.4 to 8.0 (14.4 long). Next come three thin boxes at z -13.76, then four
        // short plates at z -3.52 to -1.6, each 0.24 outside the tube faces (-3.92 vs -3.68). Last
        // is a 1.92-wide stub on the axis from z 11.2 to 13.76, which ends exactly where "prop" is
        // placed.
        parts.put("detail", root.addOrReplaceChild("detail", CubeListBuilder.create().texOffs(64, 0).addBox(-2.24F, -3.68F, -6.4F, 4.48F, 1.28F, 14.4F).texOffs(102, 0).addBox(-2.24F, 2.4F, -6.4F, 4.48F, 1.28F, 14.4F).texOffs(0, 0).addBox(-3.68F, -2.24F, -6.4F, 1.28F, 4.48F, 14.4F).texOffs(32, 0).addBox(2.4F, -2.24F, -6.4F, 1.28F, 4.48F, 14.4F).texOffs(248, 20).addBox(-1.6F, -0.96F, -13.76F, 3.2F, 1.92F, 0.64F).texOffs(98, 29).addBox(-1.28F, -1.6F, -13.76F, 2.56F, 0.64F, 0.64F).texOffs(105, 29).addBox(-1.28F, 0.96F, -13.76F, 2.56F, 0.64F, 0.64F).texOffs(187, 20).addBox(-2.4F, -3.92F, -3.52F, 4.8F, 0.8F, 1.92F).texOffs(201, 20).addBox(-2.4F, 3.12F, -3.52F, 4.8F, 0.8F, 1.92F).texOffs(124, 16).addBox(-3.92F, -2.4F, -3.52F, 0.8F, 4.8F, 1.92F).texOffs(130, 16).addBox(3.12F, -2.4F, -3.52F, 0.8F, 4.8F, 1.92F).texOffs(154, 16).addBox(-0.96F, -0.96F, 11.2F, 1.92F, 1.92F, 2.56F), PartPose.offset(0.0F, 0.0F, 0.0F)));
        // n1 to n16 form two rings of eight tilted plates around the tail. Each ring has four
        // axis-aligned plates: roll 0 on top (negative y), pi underneath, -pi/2 on the negative-x
        // side and +pi/2 on the positive-x side. The other four are diagonal plates at roll plus
        // or minus pi/4 and plus or minus 3pi/4. This ring sits at z 10.4, with axis plates 2.84
        // from the centre line and all pitched by the same negative X angle.
        parts.get("detail").addOrReplaceChild("n1", CubeListBuilder.create().texOffs(211, 16).addBox(-1.6399999999999997F, 0.0F, -0.8796000000000002F, 3.2799999999999994F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(0.0F, -2.8399999999999994F, 10.399999999999993F, -0.33669999999999994F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n2", CubeListBuilder.create().texOffs(222, 16).addBox(-1.6399999999999997F, 0.0F, -0.8796000000000002F, 3.2799999999999994F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(0.0F, 2.8399999999999994F, 10.399999999999993F, -0.33669999999999994F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n3", CubeListBuilder.create().texOffs(0, 19).addBox(-1.6399999999999997F, 0.0F, -0.8796000000000002F, 3.2799999999999994F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(-2.8399999999999994F, 0.0F, 10.399999999999993F, -0.33669999999999994F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n4", CubeListBuilder.create().texOffs(11, 19).addBox(-1.6399999999999997F, 0.0F, -0.8796000000000002F, 3.2799999999999994F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(2.8399999999999994F, 0.0F, 10.399999999999993F, -0.33669999999999994F, 0.0F, 1.5708F));
        // The diagonal plates of the z 10.4 ring sit at (plus or minus 2.24, plus or minus 2.24)
        // and are narrower (2.1771 vs 3.28). They also have a steeper pitch (-0.4012 vs -0.3367),
        // so they meet the axis plates at the ring's corners.
        parts.get("detail").addOrReplaceChild("n5", CubeListBuilder.create().texOffs(49, 19).addBox(-1.0885F, 0.0F, -0.9010000000000002F, 2.1771F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(-2.24F, -2.24F, 10.399999999999993F, -0.4012F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n6", CubeListBuilder.create().texOffs(163, 20).addBox(-1.0885F, 0.0F, -0.9010000000000002F, 2.1771F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(2.24F, -2.24F, 10.399999999999993F, -0.4012F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n7", CubeListBuilder.create().texOffs(171, 20).addBox(-1.0885F, 0.0F, -0.9010000000000002F, 2.1771F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(-2.24F, 2.24F, 10.399999999999993F, -0.4012F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n8", CubeListBuilder.create().texOffs(179, 20).addBox(-1.0885F, 0.0F, -0.9010000000000002F, 2.1771F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(2.24F, 2.24F, 10.399999999999993F, -0.4012F, 0.0F, 2.3562F));
        // Second tail ring, at z 8.8 and 1.6 units forward of the first. The axis plates sit
        // farther out (3.4 vs 2.84) and are wider (4.08 vs 3.28), so the tail narrows from this
        // ring toward the z 10.4 ring.
        parts.get("detail").addOrReplaceChild("n9", CubeListBuilder.create().texOffs(163, 16).addBox(-2.0399999999999996F, 0.0F, -0.8796000000000002F, 4.079999999999999F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(0.0F, -3.4F, 8.79999999999999F, -0.33669999999999994F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n10", CubeListBuilder.create().texOffs(175, 16).addBox(-2.0399999999999996F, 0.0F, -0.8796000000000002F, 4.079999999999999F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(0.0F, 3.4F, 8.79999999999999F, -0.33669999999999994F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n11", CubeListBuilder.create().texOffs(187, 16).addBox(-2.0399999999999996F, 0.0F, -0.8796000000000002F, 4.079999999999999F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(-3.4F, 0.0F, 8.79999999999999F, -0.33669999999999994F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n12", CubeListBuilder.create().texOffs(199, 16).addBox(-2.0399999999999996F, 0.0F, -0.8796000000000002F, 4.079999999999999F, 1.28F, 1.7592000000000003F), PartPose.offsetAndRotation(3.4F, 0.0F, 8.79999999999999F, -0.33669999999999994F, 0.0F, 1.5708F));
        // Diagonal corners of the z 8.8 ring sit at (plus or minus 2.72, plus or minus 2.72),
        // scaling with the wider ring. They keep the -0.4012 pitch used by the other diagonal set.
        parts.get("detail").addOrReplaceChild("n13", CubeListBuilder.create().texOffs(233, 16).addBox(-1.2017F, 0.0F, -0.9010000000000002F, 2.4033F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(-2.72F, -2.72F, 8.79999999999999F, -0.4012F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n14", CubeListBuilder.create().texOffs(22, 19).addBox(-1.2017F, 0.0F, -0.9010000000000002F, 2.4033F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(2.72F, -2.72F, 8.79999999999999F, -0.4012F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n15", CubeListBuilder.create().texOffs(31, 19).addBox(-1.2017F, 0.0F, -0.9010000000000002F, 2.4033F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(-2.72F, 2.72F, 8.79999999999999F, -0.4012F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n16", CubeListBuilder.create().texOffs(40, 19).addBox(-1.2017F, 0.0F, -0.9010000000000002F, 2.4033F, 1.28F, 1.8020000000000003F), PartPose.offsetAndRotation(2.72F, 2.72F, 8.79999999999999F, -0.4012F, 0.0F, 2.3562F));
        // n17 to n20 are long corner plates that close the gaps between the tube's flat faces.
        // Each box spans z -7.232 to 7.232 about a pivot at z 0.8, covering -6.432 to 8.032 and
        // lining up with the tube's -6.4 to 8.0. The pivots sit at (plus or minus 2.96, plus or
        // minus 2.96), rolled by plus or minus pi/4 or plus or minus 3pi/4 so each plate faces
        // outward.
        parts.get("detail").addOrReplaceChild("n17", CubeListBuilder.create().texOffs(140, 0).addBox(-1.2582F, 0.0F, -7.232F, 2.5165F, 1.28F, 14.464F), PartPose.offsetAndRotation(-2.96F, -2.96F, 0.8000000000000043F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n18", CubeListBuilder.create().texOffs(174, 0).addBox(-1.2582F, 0.0F, -7.232F, 2.5165F, 1.28F, 14.464F), PartPose.offsetAndRotation(2.96F, -2.96F, 0.8000000000000043F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n19", CubeListBuilder.create().texOffs(208, 0).addBox(-1.2582F, 0.0F, -7.232F, 2.5165F, 1.28F, 14.464F), PartPose.offsetAndRotation(-2.96F, 2.96F, 0.8000000000000043F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n20", CubeListBuilder.create().texOffs(64, 16).addBox(-1.2582F, 0.0F, -7.232F, 2.5165F, 1.28F, 14.464F), PartPose.offsetAndRotation(2.96F, 2.96F, 0.8000000000000043F, 0.0F, 0.0F, 2.3562F));
        // n21 to n76 form seven nose rings of eight plates each, in the same roll order as the
        // tail rings. They run forward at z -6.9, -7.9, -8.9, -9.9, -10.8533, -11.76 and -12.6667.
        // The axis offsets shrink from 3.62 through 3.5, 3.38, 3.26, 2.9333 and 2.4 to 1.8667, so
        // the rings taper toward the thin boxes at z -13.76.
        parts.get("detail").addOrReplaceChild("n21", CubeListBuilder.create().texOffs(215, 20).addBox(-2.2F, 0.0F, -0.5356000000000001F, 4.4F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(0.0F, -3.6199999999999997F, -6.9F, 0.11939999999999999F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n22", CubeListBuilder.create().texOffs(226, 20).addBox(-2.2F, 0.0F, -0.5356000000000001F, 4.4F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(0.0F, 3.6199999999999997F, -6.9F, 0.11939999999999999F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n23", CubeListBuilder.create().texOffs(237, 20).addBox(-2.2F, 0.0F, -0.5356000000000001F, 4.4F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(-3.6199999999999997F, 0.0F, -6.9F, 0.11939999999999999F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n24", CubeListBuilder.create().texOffs(136, 22).addBox(-2.2F, 0.0F, -0.5356000000000001F, 4.4F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(3.6199999999999997F, 0.0F, -6.9F, 0.11939999999999999F, 0.0F, 1.5708F));
        // The diagonal plates of each nose ring use a slightly larger pitch than that ring's axis
        // plates (0.1405 vs 0.1194 here). The same split appears in the tail rings.
        parts.get("detail").addOrReplaceChild("n25", CubeListBuilder.create().texOffs(55, 23).addBox(-1.2441F, 0.0F, -0.5369999999999999F, 2.4882F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.91F, -2.91F, -6.900000000000001F, 0.1405F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n26", CubeListBuilder.create().texOffs(248, 23).addBox(-1.2441F, 0.0F, -0.5369999999999999F, 2.4882F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.91F, -2.91F, -6.900000000000001F, 0.1405F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n27", CubeListBuilder.create().texOffs(178, 24).addBox(-1.2441F, 0.0F, -0.5369999999999999F, 2.4882F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.91F, 2.91F, -6.900000000000001F, 0.1405F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n28", CubeListBuilder.create().texOffs(30, 26).addBox(-1.2441F, 0.0F, -0.5369999999999999F, 2.4882F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.91F, 2.91F, -6.900000000000001F, 0.1405F, 0.0F, 2.3562F));
        // Ring at z -7.9: radius 3.5, with plate width 4.24, narrowed from 4.4 in the ring before.
        // The pitch stays the same as at z -6.9.
        parts.get("detail").addOrReplaceChild("n29", CubeListBuilder.create().texOffs(147, 22).addBox(-2.1199999999999997F, 0.0F, -0.5356000000000001F, 4.239999999999999F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(0.0F, -3.5F, -7.900000000000001F, 0.11939999999999999F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n30", CubeListBuilder.create().texOffs(0, 23).addBox(-2.1199999999999997F, 0.0F, -0.5356000000000001F, 4.239999999999999F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(0.0F, 3.5F, -7.900000000000001F, 0.11939999999999999F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n31", CubeListBuilder.create().texOffs(11, 23).addBox(-2.1199999999999997F, 0.0F, -0.5356000000000001F, 4.239999999999999F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(-3.5F, 0.0F, -7.900000000000001F, 0.11939999999999999F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n32", CubeListBuilder.create().texOffs(22, 23).addBox(-2.1199999999999997F, 0.0F, -0.5356000000000001F, 4.239999999999999F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(3.5F, 0.0F, -7.900000000000001F, 0.11939999999999999F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n33", CubeListBuilder.create().texOffs(38, 26).addBox(-1.2158F, 0.0F, -0.5369999999999999F, 2.4316F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.8100000000000005F, -2.8100000000000005F, -7.900000000000001F, 0.1405F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n34", CubeListBuilder.create().texOffs(46, 26).addBox(-1.2158F, 0.0F, -0.5369999999999999F, 2.4316F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.8100000000000005F, -2.8100000000000005F, -7.900000000000001F, 0.1405F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n35", CubeListBuilder.create().texOffs(54, 26).addBox(-1.2158F, 0.0F, -0.5369999999999999F, 2.4316F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.8100000000000005F, 2.8100000000000005F, -7.900000000000001F, 0.1405F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n36", CubeListBuilder.create().texOffs(98, 26).addBox(-1.2158F, 0.0F, -0.5369999999999999F, 2.4316F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.8100000000000005F, 2.8100000000000005F, -7.900000000000001F, 0.1405F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n37", CubeListBuilder.create().texOffs(33, 23).addBox(-2.04F, 0.0F, -0.5355999999999999F, 4.08F, 1.28F, 1.0711999999999997F), PartPose.offsetAndRotation(0.0F, -3.38F, -8.9F, 0.11939999999999999F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n38", CubeListBuilder.create().texOffs(44, 23).addBox(-2.04F, 0.0F, -0.5355999999999999F, 4.08F, 1.28F, 1.0711999999999997F), PartPose.offsetAndRotation(0.0F, 3.38F, -8.9F, 0.11939999999999999F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n39", CubeListBuilder.create().texOffs(124, 23).addBox(-2.04F, 0.0F, -0.5355999999999999F, 4.08F, 1.28F, 1.0711999999999997F), PartPose.offsetAndRotation(-3.38F, 0.0F, -8.9F, 0.11939999999999999F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n40", CubeListBuilder.create().texOffs(187, 23).addBox(-2.04F, 0.0F, -0.5355999999999999F, 4.08F, 1.28F, 1.0711999999999997F), PartPose.offsetAndRotation(3.38F, 0.0F, -8.9F, 0.11939999999999999F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n41", CubeListBuilder.create().texOffs(202, 26).addBox(-1.1875F, 0.0F, -0.5369999999999999F, 2.375F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.71F, -2.71F, -8.9F, 0.1405F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n42", CubeListBuilder.create().texOffs(209, 26).addBox(-1.1875F, 0.0F, -0.5369999999999999F, 2.375F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.71F, -2.71F, -8.9F, 0.1405F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n43", CubeListBuilder.create().texOffs(216, 26).addBox(-1.1875F, 0.0F, -0.5369999999999999F, 2.375F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.71F, 2.71F, -8.9F, 0.1405F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n44", CubeListBuilder.create().texOffs(223, 26).addBox(-1.1875F, 0.0F, -0.5369999999999999F, 2.375F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.71F, 2.71F, -8.9F, 0.1405F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n45", CubeListBuilder.create().texOffs(198, 23).addBox(-1.9600000000000002F, 0.0F, -0.5356000000000001F, 3.9200000000000004F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(0.0F, -3.26F, -9.900000000000002F, 0.11939999999999999F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n46", CubeListBuilder.create().texOffs(208, 23).addBox(-1.9600000000000002F, 0.0F, -0.5356000000000001F, 3.9200000000000004F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(0.0F, 3.26F, -9.900000000000002F, 0.11939999999999999F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n47", CubeListBuilder.create().texOffs(218, 23).addBox(-1.9600000000000002F, 0.0F, -0.5356000000000001F, 3.9200000000000004F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(-3.26F, 0.0F, -9.900000000000002F, 0.11939999999999999F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n48", CubeListBuilder.create().texOffs(228, 23).addBox(-1.9600000000000002F, 0.0F, -0.5356000000000001F, 3.9200000000000004F, 1.28F, 1.0712000000000002F), PartPose.offsetAndRotation(3.26F, 0.0F, -9.900000000000002F, 0.11939999999999999F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n49", CubeListBuilder.create().texOffs(230, 26).addBox(-1.1592F, 0.0F, -0.5369999999999999F, 2.3185F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.6100000000000003F, -2.6100000000000003F, -9.900000000000002F, 0.1405F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n50", CubeListBuilder.create().texOffs(237, 26).addBox(-1.1592F, 0.0F, -0.5369999999999999F, 2.3185F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.6100000000000003F, -2.6100000000000003F, -9.900000000000002F, 0.1405F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n51", CubeListBuilder.create().texOffs(244, 26).addBox(-1.1592F, 0.0F, -0.5369999999999999F, 2.3185F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(-2.6100000000000003F, 2.6100000000000003F, -9.900000000000002F, 0.1405F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n52", CubeListBuilder.create().texOffs(155, 27).addBox(-1.1592F, 0.0F, -0.5369999999999999F, 2.3185F, 1.28F, 1.0739999999999998F), PartPose.offsetAndRotation(2.6100000000000003F, 2.6100000000000003F, -9.900000000000002F, 0.1405F, 0.0F, 2.3562F));
        // From this ring on, the pitch jumps from 0.1194 to 0.5317 and the step along z drops to
        // about 0.91. The last three rings therefore slope much more sharply toward the tip than
        // the first four.
        parts.get("detail").addOrReplaceChild("n53", CubeListBuilder.create().texOffs(238, 23).addBox(-1.76F, 0.0F, -0.5578999999999997F, 3.52F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(0.0F, -2.9333F, -10.8533F, 0.5317F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n54", CubeListBuilder.create().texOffs(158, 24).addBox(-1.76F, 0.0F, -0.5578999999999997F, 3.52F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(0.0F, 2.9333F, -10.8533F, 0.5317F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n55", CubeListBuilder.create().texOffs(168, 24).addBox(-1.76F, 0.0F, -0.5578999999999997F, 3.52F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(-2.9333F, 0.0F, -10.8533F, 0.5317F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n56", CubeListBuilder.create().texOffs(135, 25).addBox(-1.76F, 0.0F, -0.5578999999999997F, 3.52F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(2.9333F, 0.0F, -10.8533F, 0.5317F, 0.0F, 1.5708F));
        // Diagonal plates of the steep rings use pitch 0.5872, again a little above the axis
        // plates' 0.5317. Their corner offset of 2.3467 equals 0.8 times the axis offset of
        // 2.9333.
        parts.get("detail").addOrReplaceChild("n57", CubeListBuilder.create().texOffs(162, 27).addBox(-1.0697F, 0.0F, -0.5764999999999998F, 2.1393F, 1.28F, 1.1531F), PartPose.offsetAndRotation(-2.3467F, -2.3467F, -10.8533F, 0.5872F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n58", CubeListBuilder.create().texOffs(169, 27).addBox(-1.0697F, 0.0F, -0.5764999999999998F, 2.1393F, 1.28F, 1.1531F), PartPose.offsetAndRotation(2.3467F, -2.3467F, -10.8533F, 0.5872F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n59", CubeListBuilder.create().texOffs(176, 27).addBox(-1.0697F, 0.0F, -0.5764999999999998F, 2.1393F, 1.28F, 1.1531F), PartPose.offsetAndRotation(-2.3467F, 2.3467F, -10.8533F, 0.5872F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n60", CubeListBuilder.create().texOffs(130, 28).addBox(-1.0697F, 0.0F, -0.5764999999999998F, 2.1393F, 1.28F, 1.1531F), PartPose.offsetAndRotation(2.3467F, 2.3467F, -10.8533F, 0.5872F, 0.0F, 2.3562F));
        // Ring at z -11.76: the axis offset falls to 2.4 and the plate width to 2.88. This keeps
        // the taper steady between the rings before and after it.
        parts.get("detail").addOrReplaceChild("n61", CubeListBuilder.create().texOffs(106, 26).addBox(-1.44F, 0.0F, -0.5578999999999997F, 2.88F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(0.0F, -2.4F, -11.759999999999994F, 0.5317F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n62", CubeListBuilder.create().texOffs(114, 26).addBox(-1.44F, 0.0F, -0.5578999999999997F, 2.88F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(0.0F, 2.4F, -11.759999999999994F, 0.5317F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n63", CubeListBuilder.create().texOffs(122, 26).addBox(-1.44F, 0.0F, -0.5578999999999997F, 2.88F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(-2.4F, 0.0F, -11.759999999999994F, 0.5317F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n64", CubeListBuilder.create().texOffs(186, 26).addBox(-1.44F, 0.0F, -0.5578999999999997F, 2.88F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(2.4F, 0.0F, -11.759999999999994F, 0.5317F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n65", CubeListBuilder.create().texOffs(14, 29).addBox(-0.9188F, 0.0F, -0.5764999999999998F, 1.8376F, 1.28F, 1.1531F), PartPose.offsetAndRotation(-1.92F, -1.92F, -11.759999999999994F, 0.5872F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n66", CubeListBuilder.create().texOffs(20, 29).addBox(-0.9188F, 0.0F, -0.5764999999999998F, 1.8376F, 1.28F, 1.1531F), PartPose.offsetAndRotation(1.92F, -1.92F, -11.759999999999994F, 0.5872F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n67", CubeListBuilder.create().texOffs(26, 29).addBox(-0.9188F, 0.0F, -0.5764999999999998F, 1.8376F, 1.28F, 1.1531F), PartPose.offsetAndRotation(-1.92F, 1.92F, -11.759999999999994F, 0.5872F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n68", CubeListBuilder.create().texOffs(32, 29).addBox(-0.9188F, 0.0F, -0.5764999999999998F, 1.8376F, 1.28F, 1.1531F), PartPose.offsetAndRotation(1.92F, 1.92F, -11.759999999999994F, 0.5872F, 0.0F, 2.3562F));
        // Frontmost ring, at z -12.6667 and radius 1.8667. It is about 1.09 units behind the tip
        // boxes that start at z -13.76.
        parts.get("detail").addOrReplaceChild("n69", CubeListBuilder.create().texOffs(137, 28).addBox(-1.12F, 0.0F, -0.5578999999999997F, 2.24F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(0.0F, -1.8667F, -12.6667F, 0.5317F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n70", CubeListBuilder.create().texOffs(144, 28).addBox(-1.12F, 0.0F, -0.5578999999999997F, 2.24F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(0.0F, 1.8667F, -12.6667F, 0.5317F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n71", CubeListBuilder.create().texOffs(0, 29).addBox(-1.12F, 0.0F, -0.5578999999999997F, 2.24F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(-1.8667F, 0.0F, -12.6667F, 0.5317F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n72", CubeListBuilder.create().texOffs(7, 29).addBox(-1.12F, 0.0F, -0.5578999999999997F, 2.24F, 1.28F, 1.1158999999999994F), PartPose.offsetAndRotation(1.8667F, 0.0F, -12.6667F, 0.5317F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n73", CubeListBuilder.create().texOffs(38, 29).addBox(-0.768F, 0.0F, -0.5764999999999998F, 1.5359F, 1.28F, 1.1531F), PartPose.offsetAndRotation(-1.4933F, -1.4933F, -12.6667F, 0.5872F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n74", CubeListBuilder.create().texOffs(44, 29).addBox(-0.768F, 0.0F, -0.5764999999999998F, 1.5359F, 1.28F, 1.1531F), PartPose.offsetAndRotation(1.4933F, -1.4933F, -12.6667F, 0.5872F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n75", CubeListBuilder.create().texOffs(50, 29).addBox(-0.768F, 0.0F, -0.5764999999999998F, 1.5359F, 1.28F, 1.1531F), PartPose.offsetAndRotation(-1.4933F, 1.4933F, -12.6667F, 0.5872F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n76", CubeListBuilder.create().texOffs(56, 29).addBox(-0.768F, 0.0F, -0.5764999999999998F, 1.5359F, 1.28F, 1.1531F), PartPose.offsetAndRotation(1.4933F, 1.4933F, -12.6667F, 0.5872F, 0.0F, 2.3562F));
        // n77 to n80 fill the four corners of the band made by the short plates in the body core.
        // Each box spans z -0.992 to 0.992 about a pivot at -2.56, covering -3.552 to -1.568 and
        // roughly matching the band's -3.52 to -1.6.
        parts.get("detail").addOrReplaceChild("n77", CubeListBuilder.create().texOffs(145, 25).addBox(-1.3148F, 0.0F, -0.9919999999999999F, 2.6296F, 0.8F, 1.984F), PartPose.offsetAndRotation(-3.16F, -3.16F, -2.560000000000001F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n78", CubeListBuilder.create().texOffs(0, 26).addBox(-1.3148F, 0.0F, -0.9919999999999999F, 2.6296F, 0.8F, 1.984F), PartPose.offsetAndRotation(3.16F, -3.16F, -2.560000000000001F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n79", CubeListBuilder.create().texOffs(10, 26).addBox(-1.3148F, 0.0F, -0.9919999999999999F, 2.6296F, 0.8F, 1.984F), PartPose.offsetAndRotation(-3.16F, 3.16F, -2.560000000000001F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n80", CubeListBuilder.create().texOffs(20, 26).addBox(-1.3148F, 0.0F, -0.9919999999999999F, 2.6296F, 0.8F, 1.984F), PartPose.offsetAndRotation(3.16F, 3.16F, -2.560000000000001F, 0.0F, 0.0F, 2.3562F));
        // n81 to n84 are four identical fins pivoted on the centre line at z 9.6 and rolled by 0,
        // pi/2, pi and -pi/2. Each box runs y -5.76 to -1.92, so after rolling it sticks out 1.92
        // to 5.76 from the axis, past the 3.68 tube radius. Each box also covers z 7.68 to 13.12.
        parts.get("detail").addOrReplaceChild("n81", CubeListBuilder.create().texOffs(242, 0).addBox(-0.48F, -5.76F, -1.92F, 0.96F, 3.84F, 5.44F), PartPose.offset(0.0F, 0.0F, 9.6F));
        parts.get("detail").addOrReplaceChild("n82", CubeListBuilder.create().texOffs(242, 10).addBox(-0.48F, -5.76F, -1.92F, 0.96F, 3.84F, 5.44F), PartPose.offsetAndRotation(0.0F, 0.0F, 9.6F, 0.0F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n83", CubeListBuilder.create().texOffs(98, 16).addBox(-0.48F, -5.76F, -1.92F, 0.96F, 3.84F, 5.44F), PartPose.offsetAndRotation(0.0F, 0.0F, 9.6F, 0.0F, 0.0F, 3.1416F));
        parts.get("detail").addOrReplaceChild("n84", CubeListBuilder.create().texOffs(111, 16).addBox(-0.48F, -5.76F, -1.92F, 0.96F, 3.84F, 5.44F), PartPose.offsetAndRotation(0.0F, 0.0F, 9.6F, 0.0F, 0.0F, -1.5708F));

        // "lit" is a direct child of root, so it does not follow poses applied to "detail". It
        // holds two boxes. The first is a thin disc from z 13.76 to 14.0, level with the prop
        // pivot. The second sits above the top face at y -3.76 to -2.8 and z -8.96 to -7.04. This
        // part is not stored in parts because nothing below attaches to it.
        root.addOrReplaceChild("lit", CubeListBuilder.create().texOffs(251, 26).addBox(-0.72F, -0.72F, 13.76F, 1.44F, 1.44F, 0.24F).texOffs(194, 26).addBox(-0.8F, -3.76F, -8.96F, 1.6F, 0.96F, 1.92F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // The propeller pivot is placed at z 13.76, the rear face of the body's axis stub. It has
        // no cubes of its own, so rolling it spins every blade group below together.
        parts.put("prop", root.addOrReplaceChild("prop", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 13.76F)));

        // Three blade groups share the same blade shape and differ only in their roll about Z: 0
        // here, then +2pi/3 and -2pi/3. This spaces the blades 120 degrees apart. Each group is
        // stored in parts because the next line looks it up.
        parts.put("n85", parts.get("prop").addOrReplaceChild("n85", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F)));
        // The blade centre sits 2.56 out from the hub along the group's local Y. It is yawed by
        // pi/6 about Y so it lies at an angle to the spin plane. The box is 0.64 thick, centred on
        // the pivot.
        parts.get("n85").addOrReplaceChild("n86", CubeListBuilder.create().texOffs(136, 16).addBox(-1.1199999999999999F, -2.2399999999999998F, -0.31999999999999984F, 2.2399999999999998F, 4.48F, 0.6399999999999997F), PartPose.offsetAndRotation(0.0F, -2.56F, 0.0F, 0.0F, 0.5236F, 0.0F));

        // The second blade group is rolled +2.0944 rad (2pi/3, 120 degrees) about Z, so its blade
        // points a third of a turn away from the first.
        parts.put("n87", parts.get("prop").addOrReplaceChild("n87", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0944F)));
        parts.get("n87").addOrReplaceChild("n88", CubeListBuilder.create().texOffs(142, 16).addBox(-1.1199999999999999F, -2.2399999999999998F, -0.31999999999999984F, 2.2399999999999998F, 4.48F, 0.6399999999999997F), PartPose.offsetAndRotation(0.0F, -2.56F, 0.0F, 0.0F, 0.5236F, 0.0F));

        // The third group rolls -2pi/3, which completes the even three-blade layout. Its blade
        // uses its own texture offset but the same box and pose as the other two.
        parts.put("n89", parts.get("prop").addOrReplaceChild("n89", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -2.0944F)));
        parts.get("n89").addOrReplaceChild("n90", CubeListBuilder.create().texOffs(148, 16).addBox(-1.1199999999999999F, -2.2399999999999998F, -0.31999999999999984F, 2.2399999999999998F, 4.48F, 0.6399999999999997F), PartPose.offsetAndRotation(0.0F, -2.56F, 0.0F, 0.0F, 0.5236F, 0.0F));
    }
}
