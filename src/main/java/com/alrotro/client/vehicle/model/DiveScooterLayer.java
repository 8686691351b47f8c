/*
 * Builds the complete part tree and texture layout for a model made of boxes, in one static call,
 * and returns it as a LayerDefinition. create first adds a root part with an offset. Under it go
 * four children: a hull part with plain boxes and 156 rotated sub-pieces that close corners and
 * form tapered rings, two panel parts, and a hub part that holds three blades through rotated
 * holder parts. A local map keeps handles to the parts that later children hang from, and it is
 * dropped when create returns. Outside the call, the only state is the constant list of child
 * names.
 */
package com.alrotro.client.vehicle.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** 潜水推进器模型的部件树。 */
public final class DiveScooterLayer {
    /**
     * Names of the four parts that create attaches directly under "root", in the same order as
     * create attaches them. create never reads this array, so renaming or adding a child part in
     * create does not update it; both have to be edited together.
     */
    public static final String[] PARTS = {"detail", "glass", "lit", "prop"};

    /**
     * Each call builds a fresh MeshDefinition from scratch and returns a new LayerDefinition. The
     * method keeps no state between calls and reads nothing outside itself. It follows a fixed
     * order: a parent must be added and its handle kept before any child can be attached to it.
     */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        // Every other part descends from this one, so its offset of 24 on y moves the whole model
        // at once. Hull geometry is laid out around y 0, and this offset shifts all of it by 24 in
        // the layer's space. The root itself has no cubes and serves only as a pivot.
        PartDefinition root = mesh.getRoot().addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // Holds handles only for parts that later get children of their own: detail, prop and the
        // three blade holders. The other parts are added without their returned handle being kept.
        // addOrReplaceChild replaces an existing child of the same name under the same parent, so
        // every name under one parent must be unique, or an earlier piece is silently lost.
        Map<String, PartDefinition> parts = new HashMap<>();
        // Each addBox takes a minimum corner and then sizes, after a texOffs that sets that box's
        // pixel origin in the texture. The first box spans x -2.2..2.2, y -3.5..-2.8 and z -3..3.
        // It and the next three are the top, bottom and side slabs of the hull, with open corners.
        // Later boxes add a thin band at z -0.5..0.5, a front frame near z -6.4 and a rear plate
        // at z 5.3. There are also shroud walls at z 4.7..8.0 and grille bars at z 7.85, with
        // centers 1.5 apart from y -3 to 3. Finally come side fittings near x ±4.8..7.2, where the
        // -x side has two extra small boxes.
        parts.put("detail", root.addOrReplaceChild("detail", CubeListBuilder.create().texOffs(46, 0).addBox(-2.2F, -3.5F, -3.0F, 4.4F, 0.7F, 6.0F).texOffs(67, 0).addBox(-2.2F, 2.8F, -3.0F, 4.4F, 0.7F, 6.0F).texOffs(0, 0).addBox(-3.5F, -2.2F, -3.0F, 0.7F, 4.4F, 6.0F).texOffs(14, 0).addBox(2.8F, -2.2F, -3.0F, 0.7F, 4.4F, 6.0F).texOffs(95, 7).addBox(-2.325F, -3.675F, -0.5F, 4.65F, 0.25F, 1.0F).texOffs(107, 7).addBox(-2.325F, 3.425F, -0.5F, 4.65F, 0.25F, 1.0F).texOffs(187, 0).addBox(-3.675F, -2.325F, -0.5F, 0.25F, 4.65F, 1.0F).texOffs(190, 0).addBox(3.425F, -2.325F, -0.5F, 0.25F, 4.65F, 1.0F).texOffs(234, 12).addBox(-1.6F, -2.6F, -6.4F, 3.2F, 0.4F, 0.6F).texOffs(242, 12).addBox(-1.6F, 2.2F, -6.4F, 3.2F, 0.4F, 0.6F).texOffs(46, 7).addBox(-2.6F, -1.6F, -6.4F, 0.4F, 3.2F, 0.6F).texOffs(48, 7).addBox(2.2F, -1.6F, -6.4F, 0.4F, 3.2F, 0.6F).texOffs(71, 7).addBox(-1.5F, -0.95F, 5.3F, 3.0F, 1.9F, 0.3F).texOffs(96, 13).addBox(-1.3625F, -1.225F, 5.3F, 2.725F, 0.275F, 0.3F).texOffs(103, 13).addBox(-1.3625F, 0.95F, 5.3F, 2.725F, 0.275F, 0.3F).texOffs(250, 11).addBox(-1.0875F, -1.5F, 5.3F, 2.175F, 0.275F, 0.3F).texOffs(250, 12).addBox(-1.0875F, 1.225F, 5.3F, 2.175F, 0.275F, 0.3F).texOffs(161, 9).addBox(-0.4F, -0.4F, 5.6F, 0.8F, 0.8F, 0.4F).texOffs(164, 0).addBox(-1.1F, 3.45F, -2.75F, 2.2F, 0.5F, 5.25F).texOffs(231, 0).addBox(-1.7F, -3.75F, -1.2F, 3.4F, 0.3F, 3.3F).texOffs(28, 10).addBox(-0.45F, -3.9F, -2.6F, 0.9F, 0.45F, 1.0F).texOffs(193, 0).addBox(-3.1F, -5.0F, 4.7F, 6.2F, 0.5F, 3.3F).texOffs(212, 0).addBox(-3.1F, 4.5F, 4.7F, 6.2F, 0.5F, 3.3F).texOffs(28, 0).addBox(-5.0F, -3.1F, 4.7F, 0.5F, 6.2F, 3.3F).texOffs(36, 0).addBox(4.5F, -3.1F, 4.7F, 0.5F, 6.2F, 3.3F).texOffs(238, 10).addBox(-3.175F, -5.125F, 5.95F, 6.35F, 0.2F, 0.5F).texOffs(0, 11).addBox(-3.175F, 4.925F, 5.95F, 6.35F, 0.2F, 0.5F).texOffs(156, 0).addBox(-5.125F, -3.175F, 5.95F, 0.2F, 6.35F, 0.5F).texOffs(158, 0).addBox(4.925F, -3.175F, 5.95F, 0.2F, 6.35F, 0.5F).texOffs(14, 11).addBox(-3.15F, -5.075F, 4.5F, 6.3F, 0.25F, 0.3F).texOffs(76, 11).addBox(-3.15F, 4.825F, 4.5F, 6.3F, 0.25F, 0.3F).texOffs(160, 0).addBox(-5.075F, -3.15F, 4.5F, 0.25F, 6.3F, 0.3F).texOffs(162, 0).addBox(4.825F, -3.15F, 4.5F, 0.25F, 6.3F, 0.3F).texOffs(202, 10).addBox(-4.15F, 2.825F, 7.85F, 8.3F, 0.35F, 0.3F).texOffs(76, 10).addBox(-4.45F, 1.325F, 7.85F, 8.9F, 0.35F, 0.3F).texOffs(164, 10).addBox(-4.45F, -0.175F, 7.85F, 8.9F, 0.35F, 0.3F).texOffs(183, 10).addBox(-4.45F, -1.675F, 7.85F, 8.9F, 0.35F, 0.3F).texOffs(220, 10).addBox(-4.15F, -3.175F, 7.85F, 8.3F, 0.35F, 0.3F).texOffs(44, 0).addBox(-0.175F, -4.45F, 7.875F, 0.35F, 8.9F, 0.3F).texOffs(78, 7).addBox(4.8F, -0.5F, 5.5F, 1.5F, 1.0F, 1.1F).texOffs(179, 0).addBox(6.2F, -2.3F, 5.65F, 0.9F, 4.6F, 0.8F).texOffs(101, 9).addBox(6.1F, -2.65F, 5.55F, 1.1F, 0.35F, 1.0F).texOffs(106, 9).addBox(6.1F, 2.3F, 5.55F, 1.1F, 0.35F, 1.0F).texOffs(84, 7).addBox(-6.3F, -0.5F, 5.5F, 1.5F, 1.0F, 1.1F).texOffs(183, 0).addBox(-7.1F, -2.3F, 5.65F, 0.9F, 4.6F, 0.8F).texOffs(111, 9).addBox(-7.2F, -2.65F, 5.55F, 1.1F, 0.35F, 1.0F).texOffs(116, 9).addBox(-7.2F, 2.3F, 5.55F, 1.1F, 0.35F, 1.0F).texOffs(254, 8).addBox(-6.95F, -1.3F, 5.25F, 0.6F, 1.1F, 0.4F).texOffs(181, 14).addBox(-6.95F, 0.3F, 5.35F, 0.6F, 0.4F, 0.3F), PartPose.offset(0.0F, 0.0F, 0.0F)));
        // Fills the hull's open corners with pieces rotated by ±π/4 or ±3π/4, one piece per
        // quadrant, with the pivot on the box's y = 0 face. Each pivot is the midpoint between the
        // slab edge and the outer face on both axes: (2.2 + 3.5) / 2 = 2.85. That point lies on
        // the corner's diagonal, which is why the piece sits flush with both slabs. Its depth of
        // 6.02 runs 0.01 past each end of the slabs' 6.0. If the slab sizes change, these offsets
        // and the 1.9885 width must be worked out again.
        parts.get("detail").addOrReplaceChild("n1", CubeListBuilder.create().texOffs(88, 0).addBox(-0.9942F, 0.0F, -3.01F, 1.9885F, 0.7F, 6.02F), PartPose.offsetAndRotation(-2.85F, -2.85F, 0.0F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n2", CubeListBuilder.create().texOffs(105, 0).addBox(-0.9942F, 0.0F, -3.01F, 1.9885F, 0.7F, 6.02F), PartPose.offsetAndRotation(2.85F, -2.85F, 0.0F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n3", CubeListBuilder.create().texOffs(122, 0).addBox(-0.9942F, 0.0F, -3.01F, 1.9885F, 0.7F, 6.02F), PartPose.offsetAndRotation(-2.85F, 2.85F, 0.0F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n4", CubeListBuilder.create().texOffs(139, 0).addBox(-0.9942F, 0.0F, -3.01F, 1.9885F, 0.7F, 6.02F), PartPose.offsetAndRotation(2.85F, 2.85F, 0.0F, 0.0F, 0.0F, 2.3562F));
        // Uses the same corner rule for the thin band at z -0.5..0.5. Its flat strips run from an
        // inner edge at 2.325 to an outer face at 3.675, and the midpoint (2.325 + 3.675) / 2 =
        // 3.0 gives the ±3.0 offsets here. The 0.25 thickness matches the strips, and the 1.02
        // depth runs 0.01 past the band's 1.0 depth on each side.
        parts.get("detail").addOrReplaceChild("n5", CubeListBuilder.create().texOffs(151, 7).addBox(-1.0296F, 0.0F, -0.51F, 2.0592F, 0.25F, 1.02F), PartPose.offsetAndRotation(-3.0F, -3.0F, 0.0F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n6", CubeListBuilder.create().texOffs(193, 8).addBox(-1.0296F, 0.0F, -0.51F, 2.0592F, 0.25F, 1.02F), PartPose.offsetAndRotation(3.0F, -3.0F, 0.0F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n7", CubeListBuilder.create().texOffs(200, 8).addBox(-1.0296F, 0.0F, -0.51F, 2.0592F, 0.25F, 1.02F), PartPose.offsetAndRotation(-3.0F, 3.0F, 0.0F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n8", CubeListBuilder.create().texOffs(207, 8).addBox(-1.0296F, 0.0F, -0.51F, 2.0592F, 0.25F, 1.02F), PartPose.offsetAndRotation(3.0F, 3.0F, 0.0F, 0.0F, 0.0F, 2.3562F));
        // This block starts a taper of rings toward -z. Each station has eight pieces: four flat
        // ones at (0, ∓r) and (∓r, 0), turned by 0, π, -π/2 and π/2 about z, and four diagonal
        // ones. Stations sit 0.35 apart in z, from -3.175 down to -4.575. Their radius r falls by
        // 0.06 per station, from 3.47 to 3.23, and their width falls by 0.08, from 4.36 to 4.04.
        // Every piece tilts by the same xRot, so the faces meet at an even slope.
        parts.get("detail").addOrReplaceChild("n9", CubeListBuilder.create().texOffs(90, 11).addBox(-2.18F, 0.0F, -0.1876F, 4.36F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, -3.47F, -3.175F, 0.1698F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n10", CubeListBuilder.create().texOffs(100, 11).addBox(-2.18F, 0.0F, -0.1876F, 4.36F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, 3.47F, -3.175F, 0.1698F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n11", CubeListBuilder.create().texOffs(110, 11).addBox(-2.18F, 0.0F, -0.1876F, 4.36F, 0.6F, 0.3751F), PartPose.offsetAndRotation(-3.47F, 0.0F, -3.175F, 0.1698F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n12", CubeListBuilder.create().texOffs(120, 11).addBox(-2.18F, 0.0F, -0.1876F, 4.36F, 0.6F, 0.3751F), PartPose.offsetAndRotation(3.47F, 0.0F, -3.175F, 0.1698F, 0.0F, 1.5708F));
        // The diagonal pieces need a steeper tilt than the flat ones. Their offset falls by 0.05
        // on each axis per station, which makes a radial drop of 0.05·√2 ≈ 0.0707 over 0.35 in z.
        // atan(0.0707 / 0.35) ≈ 0.1994, stored as 0.1993. The flat pieces get atan(0.06 / 0.35) ≈
        // 0.1698 the same way.
        parts.get("detail").addOrReplaceChild("n13", CubeListBuilder.create().texOffs(180, 13).addBox(-0.9872F, 0.0F, -0.1885F, 1.9743F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.825F, -2.825F, -3.175F, 0.1993F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n14", CubeListBuilder.create().texOffs(185, 13).addBox(-0.9872F, 0.0F, -0.1885F, 1.9743F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.825F, -2.825F, -3.175F, 0.1993F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n15", CubeListBuilder.create().texOffs(190, 13).addBox(-0.9872F, 0.0F, -0.1885F, 1.9743F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.825F, 2.825F, -3.175F, 0.1993F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n16", CubeListBuilder.create().texOffs(195, 13).addBox(-0.9872F, 0.0F, -0.1885F, 1.9743F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.825F, 2.825F, -3.175F, 0.1993F, 0.0F, 2.3562F));
        // The next station repeats the pattern 0.35 further along -z, with r 3.41 and width 4.28.
        // Its tilt stays at 0.1698 because the radius still falls at the same rate. If the spacing
        // of any station is changed, the xRot of the whole stage must be worked out again from the
        // new ratio.
        parts.get("detail").addOrReplaceChild("n17", CubeListBuilder.create().texOffs(130, 11).addBox(-2.14F, 0.0F, -0.1876F, 4.28F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, -3.41F, -3.525F, 0.1698F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n18", CubeListBuilder.create().texOffs(140, 11).addBox(-2.14F, 0.0F, -0.1876F, 4.28F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, 3.41F, -3.525F, 0.1698F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n19", CubeListBuilder.create().texOffs(150, 11).addBox(-2.14F, 0.0F, -0.1876F, 4.28F, 0.6F, 0.3751F), PartPose.offsetAndRotation(-3.41F, 0.0F, -3.525F, 0.1698F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n20", CubeListBuilder.create().texOffs(160, 11).addBox(-2.14F, 0.0F, -0.1876F, 4.28F, 0.6F, 0.3751F), PartPose.offsetAndRotation(3.41F, 0.0F, -3.525F, 0.1698F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n21", CubeListBuilder.create().texOffs(200, 13).addBox(-0.973F, 0.0F, -0.1885F, 1.9461F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.775F, -2.775F, -3.525F, 0.1993F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n22", CubeListBuilder.create().texOffs(205, 13).addBox(-0.973F, 0.0F, -0.1885F, 1.9461F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.775F, -2.775F, -3.525F, 0.1993F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n23", CubeListBuilder.create().texOffs(210, 13).addBox(-0.973F, 0.0F, -0.1885F, 1.9461F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.775F, 2.775F, -3.525F, 0.1993F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n24", CubeListBuilder.create().texOffs(215, 13).addBox(-0.973F, 0.0F, -0.1885F, 1.9461F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.775F, 2.775F, -3.525F, 0.1993F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n25", CubeListBuilder.create().texOffs(170, 11).addBox(-2.1F, 0.0F, -0.1876F, 4.2F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, -3.35F, -3.875F, 0.1698F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n26", CubeListBuilder.create().texOffs(180, 11).addBox(-2.1F, 0.0F, -0.1876F, 4.2F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, 3.35F, -3.875F, 0.1698F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n27", CubeListBuilder.create().texOffs(190, 11).addBox(-2.1F, 0.0F, -0.1876F, 4.2F, 0.6F, 0.3751F), PartPose.offsetAndRotation(-3.35F, 0.0F, -3.875F, 0.1698F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n28", CubeListBuilder.create().texOffs(200, 11).addBox(-2.1F, 0.0F, -0.1876F, 4.2F, 0.6F, 0.3751F), PartPose.offsetAndRotation(3.35F, 0.0F, -3.875F, 0.1698F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n29", CubeListBuilder.create().texOffs(220, 13).addBox(-0.9589F, 0.0F, -0.1885F, 1.9178F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.725F, -2.725F, -3.875F, 0.1993F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n30", CubeListBuilder.create().texOffs(225, 13).addBox(-0.9589F, 0.0F, -0.1885F, 1.9178F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.725F, -2.725F, -3.875F, 0.1993F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n31", CubeListBuilder.create().texOffs(230, 13).addBox(-0.9589F, 0.0F, -0.1885F, 1.9178F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.725F, 2.725F, -3.875F, 0.1993F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n32", CubeListBuilder.create().texOffs(235, 13).addBox(-0.9589F, 0.0F, -0.1885F, 1.9178F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.725F, 2.725F, -3.875F, 0.1993F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n33", CubeListBuilder.create().texOffs(0, 12).addBox(-2.06F, 0.0F, -0.1876F, 4.12F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, -3.29F, -4.225F, 0.1698F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n34", CubeListBuilder.create().texOffs(9, 12).addBox(-2.06F, 0.0F, -0.1876F, 4.12F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, 3.29F, -4.225F, 0.1698F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n35", CubeListBuilder.create().texOffs(18, 12).addBox(-2.06F, 0.0F, -0.1876F, 4.12F, 0.6F, 0.3751F), PartPose.offsetAndRotation(-3.29F, 0.0F, -4.225F, 0.1698F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n36", CubeListBuilder.create().texOffs(27, 12).addBox(-2.06F, 0.0F, -0.1876F, 4.12F, 0.6F, 0.3751F), PartPose.offsetAndRotation(3.29F, 0.0F, -4.225F, 0.1698F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n37", CubeListBuilder.create().texOffs(240, 13).addBox(-0.9447F, 0.0F, -0.1885F, 1.8895F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.675F, -2.675F, -4.225F, 0.1993F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n38", CubeListBuilder.create().texOffs(245, 13).addBox(-0.9447F, 0.0F, -0.1885F, 1.8895F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.675F, -2.675F, -4.225F, 0.1993F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n39", CubeListBuilder.create().texOffs(250, 13).addBox(-0.9447F, 0.0F, -0.1885F, 1.8895F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.675F, 2.675F, -4.225F, 0.1993F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n40", CubeListBuilder.create().texOffs(0, 14).addBox(-0.9447F, 0.0F, -0.1885F, 1.8895F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.675F, 2.675F, -4.225F, 0.1993F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n41", CubeListBuilder.create().texOffs(36, 12).addBox(-2.02F, 0.0F, -0.1876F, 4.04F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, -3.23F, -4.575F, 0.1698F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n42", CubeListBuilder.create().texOffs(45, 12).addBox(-2.02F, 0.0F, -0.1876F, 4.04F, 0.6F, 0.3751F), PartPose.offsetAndRotation(0.0F, 3.23F, -4.575F, 0.1698F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n43", CubeListBuilder.create().texOffs(54, 12).addBox(-2.02F, 0.0F, -0.1876F, 4.04F, 0.6F, 0.3751F), PartPose.offsetAndRotation(-3.23F, 0.0F, -4.575F, 0.1698F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n44", CubeListBuilder.create().texOffs(63, 12).addBox(-2.02F, 0.0F, -0.1876F, 4.04F, 0.6F, 0.3751F), PartPose.offsetAndRotation(3.23F, 0.0F, -4.575F, 0.1698F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n45", CubeListBuilder.create().texOffs(5, 14).addBox(-0.9306F, 0.0F, -0.1885F, 1.8612F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.625F, -2.625F, -4.575F, 0.1993F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n46", CubeListBuilder.create().texOffs(10, 14).addBox(-0.9306F, 0.0F, -0.1885F, 1.8612F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.625F, -2.625F, -4.575F, 0.1993F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n47", CubeListBuilder.create().texOffs(15, 14).addBox(-0.9306F, 0.0F, -0.1885F, 1.8612F, 0.6F, 0.3771F), PartPose.offsetAndRotation(-2.625F, 2.625F, -4.575F, 0.1993F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n48", CubeListBuilder.create().texOffs(20, 14).addBox(-0.9306F, 0.0F, -0.1885F, 1.8612F, 0.6F, 0.3771F), PartPose.offsetAndRotation(2.625F, 2.625F, -4.575F, 0.1993F, 0.0F, 2.3562F));
        // A steeper second stage starts here, at z -4.9062, with four stations 0.3125 apart. The
        // flat radius falls by 0.175 each time, from 3.1125 to 2.5875, and the width falls by
        // 0.225. The tilt is atan(0.175 / 0.3125) = atan(0.56) ≈ 0.5105. Thickness stays 0.6, but
        // depth grows to 0.3782.
        parts.get("detail").addOrReplaceChild("n49", CubeListBuilder.create().texOffs(72, 12).addBox(-1.9438F, 0.0F, -0.1891F, 3.8875F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, -3.1125F, -4.9062F, 0.5105F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n50", CubeListBuilder.create().texOffs(81, 12).addBox(-1.9438F, 0.0F, -0.1891F, 3.8875F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, 3.1125F, -4.9062F, 0.5105F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n51", CubeListBuilder.create().texOffs(90, 12).addBox(-1.9438F, 0.0F, -0.1891F, 3.8875F, 0.6F, 0.3782F), PartPose.offsetAndRotation(-3.1125F, 0.0F, -4.9062F, 0.5105F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n52", CubeListBuilder.create().texOffs(99, 12).addBox(-1.9438F, 0.0F, -0.1891F, 3.8875F, 0.6F, 0.3782F), PartPose.offsetAndRotation(3.1125F, 0.0F, -4.9062F, 0.5105F, 0.0F, 1.5708F));
        // The diagonal offsets in this stage fall by 0.14375 per station. That gives a radial drop
        // of 0.14375·√2 ≈ 0.2033 over 0.3125 in z. atan(0.6505) ≈ 0.5768, which is the tilt these
        // four and the later diagonal pieces of the stage use.
        parts.get("detail").addOrReplaceChild("n53", CubeListBuilder.create().texOffs(25, 14).addBox(-0.9014F, 0.0F, -0.1964F, 1.8029F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.5281F, -2.5281F, -4.9062F, 0.5768F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n54", CubeListBuilder.create().texOffs(30, 14).addBox(-0.9014F, 0.0F, -0.1964F, 1.8029F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.5281F, -2.5281F, -4.9062F, 0.5768F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n55", CubeListBuilder.create().texOffs(35, 14).addBox(-0.9014F, 0.0F, -0.1964F, 1.8029F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.5281F, 2.5281F, -4.9062F, 0.5768F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n56", CubeListBuilder.create().texOffs(40, 14).addBox(-0.9014F, 0.0F, -0.1964F, 1.8029F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.5281F, 2.5281F, -4.9062F, 0.5768F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n57", CubeListBuilder.create().texOffs(108, 12).addBox(-1.8313F, 0.0F, -0.1891F, 3.6625F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, -2.9375F, -5.2188F, 0.5105F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n58", CubeListBuilder.create().texOffs(117, 12).addBox(-1.8313F, 0.0F, -0.1891F, 3.6625F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, 2.9375F, -5.2188F, 0.5105F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n59", CubeListBuilder.create().texOffs(126, 12).addBox(-1.8313F, 0.0F, -0.1891F, 3.6625F, 0.6F, 0.3782F), PartPose.offsetAndRotation(-2.9375F, 0.0F, -5.2188F, 0.5105F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n60", CubeListBuilder.create().texOffs(135, 12).addBox(-1.8313F, 0.0F, -0.1891F, 3.6625F, 0.6F, 0.3782F), PartPose.offsetAndRotation(2.9375F, 0.0F, -5.2188F, 0.5105F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n61", CubeListBuilder.create().texOffs(45, 14).addBox(-0.8572F, 0.0F, -0.1964F, 1.7145F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.3844F, -2.3844F, -5.2188F, 0.5768F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n62", CubeListBuilder.create().texOffs(50, 14).addBox(-0.8572F, 0.0F, -0.1964F, 1.7145F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.3844F, -2.3844F, -5.2188F, 0.5768F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n63", CubeListBuilder.create().texOffs(55, 14).addBox(-0.8572F, 0.0F, -0.1964F, 1.7145F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.3844F, 2.3844F, -5.2188F, 0.5768F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n64", CubeListBuilder.create().texOffs(60, 14).addBox(-0.8572F, 0.0F, -0.1964F, 1.7145F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.3844F, 2.3844F, -5.2188F, 0.5768F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n65", CubeListBuilder.create().texOffs(0, 13).addBox(-1.7188F, 0.0F, -0.1891F, 3.4375F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, -2.7625F, -5.5312F, 0.5105F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n66", CubeListBuilder.create().texOffs(8, 13).addBox(-1.7188F, 0.0F, -0.1891F, 3.4375F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, 2.7625F, -5.5312F, 0.5105F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n67", CubeListBuilder.create().texOffs(16, 13).addBox(-1.7188F, 0.0F, -0.1891F, 3.4375F, 0.6F, 0.3782F), PartPose.offsetAndRotation(-2.7625F, 0.0F, -5.5312F, 0.5105F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n68", CubeListBuilder.create().texOffs(24, 13).addBox(-1.7188F, 0.0F, -0.1891F, 3.4375F, 0.6F, 0.3782F), PartPose.offsetAndRotation(2.7625F, 0.0F, -5.5312F, 0.5105F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n69", CubeListBuilder.create().texOffs(65, 14).addBox(-0.813F, 0.0F, -0.1964F, 1.6261F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.2406F, -2.2406F, -5.5312F, 0.5768F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n70", CubeListBuilder.create().texOffs(70, 14).addBox(-0.813F, 0.0F, -0.1964F, 1.6261F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.2406F, -2.2406F, -5.5312F, 0.5768F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n71", CubeListBuilder.create().texOffs(75, 14).addBox(-0.813F, 0.0F, -0.1964F, 1.6261F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.2406F, 2.2406F, -5.5312F, 0.5768F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n72", CubeListBuilder.create().texOffs(80, 14).addBox(-0.813F, 0.0F, -0.1964F, 1.6261F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.2406F, 2.2406F, -5.5312F, 0.5768F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n73", CubeListBuilder.create().texOffs(32, 13).addBox(-1.6062F, 0.0F, -0.1891F, 3.2125F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, -2.5875F, -5.8438F, 0.5105F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n74", CubeListBuilder.create().texOffs(40, 13).addBox(-1.6062F, 0.0F, -0.1891F, 3.2125F, 0.6F, 0.3782F), PartPose.offsetAndRotation(0.0F, 2.5875F, -5.8438F, 0.5105F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n75", CubeListBuilder.create().texOffs(48, 13).addBox(-1.6062F, 0.0F, -0.1891F, 3.2125F, 0.6F, 0.3782F), PartPose.offsetAndRotation(-2.5875F, 0.0F, -5.8438F, 0.5105F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n76", CubeListBuilder.create().texOffs(56, 13).addBox(-1.6062F, 0.0F, -0.1891F, 3.2125F, 0.6F, 0.3782F), PartPose.offsetAndRotation(2.5875F, 0.0F, -5.8438F, 0.5105F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n77", CubeListBuilder.create().texOffs(165, 14).addBox(-0.7688F, 0.0F, -0.1964F, 1.5377F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.0969F, -2.0969F, -5.8438F, 0.5768F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n78", CubeListBuilder.create().texOffs(169, 14).addBox(-0.7688F, 0.0F, -0.1964F, 1.5377F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.0969F, -2.0969F, -5.8438F, 0.5768F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n79", CubeListBuilder.create().texOffs(173, 14).addBox(-0.7688F, 0.0F, -0.1964F, 1.5377F, 0.6F, 0.3928F), PartPose.offsetAndRotation(-2.0969F, 2.0969F, -5.8438F, 0.5768F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n80", CubeListBuilder.create().texOffs(177, 14).addBox(-0.7688F, 0.0F, -0.1964F, 1.5377F, 0.6F, 0.3928F), PartPose.offsetAndRotation(2.0969F, 2.0969F, -5.8438F, 0.5768F, 0.0F, 2.3562F));
        // Untilted corner pieces at z -6.1 close the front end of the taper. They sit beside the
        // frame boxes of the hull part, which span z -6.4..-5.8. The box is centered on its pivot
        // in z (-0.31..0.31), so with no x tilt it lies flat around that plane.
        parts.get("detail").addOrReplaceChild("n81", CubeListBuilder.create().texOffs(121, 9).addBox(-0.7821F, 0.0F, -0.31F, 1.5642F, 0.4F, 0.62F), PartPose.offsetAndRotation(-2.1F, -2.1F, -6.1F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n82", CubeListBuilder.create().texOffs(126, 9).addBox(-0.7821F, 0.0F, -0.31F, 1.5642F, 0.4F, 0.62F), PartPose.offsetAndRotation(2.1F, -2.1F, -6.1F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n83", CubeListBuilder.create().texOffs(131, 9).addBox(-0.7821F, 0.0F, -0.31F, 1.5642F, 0.4F, 0.62F), PartPose.offsetAndRotation(-2.1F, 2.1F, -6.1F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n84", CubeListBuilder.create().texOffs(136, 9).addBox(-0.7821F, 0.0F, -0.31F, 1.5642F, 0.4F, 0.62F), PartPose.offsetAndRotation(2.1F, 2.1F, -6.1F, 0.0F, 0.0F, 2.3562F));
        // A taper toward +z starts here, behind the hull, at z 3.1562 with steps of 0.3125. The
        // radius falls as z grows, from 3.4 by 0.2 per station, so the tilt goes past π/2. It is π
        // - atan(0.2 / 0.3125) = π - 0.5693 ≈ 2.5723. These pieces are 0.5 thick, not the 0.6 of
        // the front stages.
        parts.get("detail").addOrReplaceChild("n85", CubeListBuilder.create().texOffs(210, 11).addBox(-2.1375F, 0.0F, -0.1955F, 4.275F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, -3.4F, 3.1562F, 2.5723F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n86", CubeListBuilder.create().texOffs(220, 11).addBox(-2.1375F, 0.0F, -0.1955F, 4.275F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, 3.4F, 3.1562F, 2.5723F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n87", CubeListBuilder.create().texOffs(230, 11).addBox(-2.1375F, 0.0F, -0.1955F, 4.275F, 0.5F, 0.391F), PartPose.offsetAndRotation(-3.4F, 0.0F, 3.1562F, 2.5723F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n88", CubeListBuilder.create().texOffs(240, 11).addBox(-2.1375F, 0.0F, -0.1955F, 4.275F, 0.5F, 0.391F), PartPose.offsetAndRotation(3.4F, 0.0F, 3.1562F, 2.5723F, 0.0F, 1.5708F));
        // The diagonal offset falls by 0.1625 per station, so the tilt is π - atan(0.1625·√2 /
        // 0.3125) ≈ π - 0.6335 ≈ 2.508. The stored value is 2.5075. Diagonal widths shrink from
        // 1.9354 in line with the offsets.
        parts.get("detail").addOrReplaceChild("n89", CubeListBuilder.create().texOffs(85, 14).addBox(-0.9677F, 0.0F, -0.204F, 1.9354F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.7687F, -2.7687F, 3.1562F, 2.5075F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n90", CubeListBuilder.create().texOffs(90, 14).addBox(-0.9677F, 0.0F, -0.204F, 1.9354F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.7687F, -2.7687F, 3.1562F, 2.5075F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n91", CubeListBuilder.create().texOffs(95, 14).addBox(-0.9677F, 0.0F, -0.204F, 1.9354F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.7687F, 2.7687F, 3.1562F, 2.5075F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n92", CubeListBuilder.create().texOffs(100, 14).addBox(-0.9677F, 0.0F, -0.204F, 1.9354F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.7687F, 2.7687F, 3.1562F, 2.5075F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n93", CubeListBuilder.create().texOffs(144, 12).addBox(-2.0125F, 0.0F, -0.1955F, 4.025F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, -3.2F, 3.4688F, 2.5723F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n94", CubeListBuilder.create().texOffs(153, 12).addBox(-2.0125F, 0.0F, -0.1955F, 4.025F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, 3.2F, 3.4688F, 2.5723F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n95", CubeListBuilder.create().texOffs(162, 12).addBox(-2.0125F, 0.0F, -0.1955F, 4.025F, 0.5F, 0.391F), PartPose.offsetAndRotation(-3.2F, 0.0F, 3.4688F, 2.5723F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n96", CubeListBuilder.create().texOffs(171, 12).addBox(-2.0125F, 0.0F, -0.1955F, 4.025F, 0.5F, 0.391F), PartPose.offsetAndRotation(3.2F, 0.0F, 3.4688F, 2.5723F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n97", CubeListBuilder.create().texOffs(105, 14).addBox(-0.9147F, 0.0F, -0.204F, 1.8294F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.6063F, -2.6063F, 3.4688F, 2.5075F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n98", CubeListBuilder.create().texOffs(110, 14).addBox(-0.9147F, 0.0F, -0.204F, 1.8294F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.6063F, -2.6063F, 3.4688F, 2.5075F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n99", CubeListBuilder.create().texOffs(115, 14).addBox(-0.9147F, 0.0F, -0.204F, 1.8294F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.6063F, 2.6063F, 3.4688F, 2.5075F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n100", CubeListBuilder.create().texOffs(120, 14).addBox(-0.9147F, 0.0F, -0.204F, 1.8294F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.6063F, 2.6063F, 3.4688F, 2.5075F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n101", CubeListBuilder.create().texOffs(180, 12).addBox(-1.8875F, 0.0F, -0.1955F, 3.775F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, -3.0F, 3.7812F, 2.5723F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n102", CubeListBuilder.create().texOffs(189, 12).addBox(-1.8875F, 0.0F, -0.1955F, 3.775F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, 3.0F, 3.7812F, 2.5723F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n103", CubeListBuilder.create().texOffs(198, 12).addBox(-1.8875F, 0.0F, -0.1955F, 3.775F, 0.5F, 0.391F), PartPose.offsetAndRotation(-3.0F, 0.0F, 3.7812F, 2.5723F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n104", CubeListBuilder.create().texOffs(207, 12).addBox(-1.8875F, 0.0F, -0.1955F, 3.775F, 0.5F, 0.391F), PartPose.offsetAndRotation(3.0F, 0.0F, 3.7812F, 2.5723F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n105", CubeListBuilder.create().texOffs(125, 14).addBox(-0.8617F, 0.0F, -0.204F, 1.7233F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.4438F, -2.4438F, 3.7812F, 2.5075F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n106", CubeListBuilder.create().texOffs(130, 14).addBox(-0.8617F, 0.0F, -0.204F, 1.7233F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.4438F, -2.4438F, 3.7812F, 2.5075F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n107", CubeListBuilder.create().texOffs(135, 14).addBox(-0.8617F, 0.0F, -0.204F, 1.7233F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.4438F, 2.4438F, 3.7812F, 2.5075F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n108", CubeListBuilder.create().texOffs(140, 14).addBox(-0.8617F, 0.0F, -0.204F, 1.7233F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.4438F, 2.4438F, 3.7812F, 2.5075F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n109", CubeListBuilder.create().texOffs(64, 13).addBox(-1.7625F, 0.0F, -0.1955F, 3.525F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, -2.8F, 4.0938F, 2.5723F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n110", CubeListBuilder.create().texOffs(72, 13).addBox(-1.7625F, 0.0F, -0.1955F, 3.525F, 0.5F, 0.391F), PartPose.offsetAndRotation(0.0F, 2.8F, 4.0938F, 2.5723F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n111", CubeListBuilder.create().texOffs(80, 13).addBox(-1.7625F, 0.0F, -0.1955F, 3.525F, 0.5F, 0.391F), PartPose.offsetAndRotation(-2.8F, 0.0F, 4.0938F, 2.5723F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n112", CubeListBuilder.create().texOffs(88, 13).addBox(-1.7625F, 0.0F, -0.1955F, 3.525F, 0.5F, 0.391F), PartPose.offsetAndRotation(2.8F, 0.0F, 4.0938F, 2.5723F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n113", CubeListBuilder.create().texOffs(145, 14).addBox(-0.8086F, 0.0F, -0.204F, 1.6172F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.2812F, -2.2812F, 4.0938F, 2.5075F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n114", CubeListBuilder.create().texOffs(150, 14).addBox(-0.8086F, 0.0F, -0.204F, 1.6172F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.2812F, -2.2812F, 4.0938F, 2.5075F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n115", CubeListBuilder.create().texOffs(155, 14).addBox(-0.8086F, 0.0F, -0.204F, 1.6172F, 0.5F, 0.4079F), PartPose.offsetAndRotation(-2.2812F, 2.2812F, 4.0938F, 2.5075F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n116", CubeListBuilder.create().texOffs(160, 14).addBox(-0.8086F, 0.0F, -0.204F, 1.6172F, 0.5F, 0.4079F), PartPose.offsetAndRotation(2.2812F, 2.2812F, 4.0938F, 2.5075F, 0.0F, 2.3562F));
        // A last, steeper rear stage uses three stations 0.35 apart, from z 4.425. The radius
        // falls by 0.4 each time: 2.5, 2.1, 1.7. The flat tilt is π - atan(0.4 / 0.35) ≈ π - 0.852
        // ≈ 2.2896. The diagonals drop 0.325·√2 over 0.35, which gives π - 0.92 ≈ 2.2216. Depths
        // grow to 0.5515 and 0.5977 so the steep faces still overlap.
        parts.get("detail").addOrReplaceChild("n117", CubeListBuilder.create().texOffs(119, 7).addBox(-1.575F, 0.0F, -0.2758F, 3.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(0.0F, -2.5F, 4.425F, 2.2896F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n118", CubeListBuilder.create().texOffs(127, 7).addBox(-1.575F, 0.0F, -0.2758F, 3.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(0.0F, 2.5F, 4.425F, 2.2896F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n119", CubeListBuilder.create().texOffs(135, 7).addBox(-1.575F, 0.0F, -0.2758F, 3.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(-2.5F, 0.0F, 4.425F, 2.2896F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n120", CubeListBuilder.create().texOffs(143, 7).addBox(-1.575F, 0.0F, -0.2758F, 3.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(2.5F, 0.0F, 4.425F, 2.2896F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n121", CubeListBuilder.create().texOffs(141, 9).addBox(-0.7291F, 0.0F, -0.2989F, 1.4581F, 0.5F, 0.5977F), PartPose.offsetAndRotation(-2.0375F, -2.0375F, 4.425F, 2.2216F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n122", CubeListBuilder.create().texOffs(146, 9).addBox(-0.7291F, 0.0F, -0.2989F, 1.4581F, 0.5F, 0.5977F), PartPose.offsetAndRotation(2.0375F, -2.0375F, 4.425F, 2.2216F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n123", CubeListBuilder.create().texOffs(151, 9).addBox(-0.7291F, 0.0F, -0.2989F, 1.4581F, 0.5F, 0.5977F), PartPose.offsetAndRotation(-2.0375F, 2.0375F, 4.425F, 2.2216F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n124", CubeListBuilder.create().texOffs(156, 9).addBox(-0.7291F, 0.0F, -0.2989F, 1.4581F, 0.5F, 0.5977F), PartPose.offsetAndRotation(2.0375F, 2.0375F, 4.425F, 2.2216F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n125", CubeListBuilder.create().texOffs(214, 8).addBox(-1.325F, 0.0F, -0.2758F, 2.65F, 0.5F, 0.5515F), PartPose.offsetAndRotation(0.0F, -2.1F, 4.775F, 2.2896F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n126", CubeListBuilder.create().texOffs(221, 8).addBox(-1.325F, 0.0F, -0.2758F, 2.65F, 0.5F, 0.5515F), PartPose.offsetAndRotation(0.0F, 2.1F, 4.775F, 2.2896F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n127", CubeListBuilder.create().texOffs(228, 8).addBox(-1.325F, 0.0F, -0.2758F, 2.65F, 0.5F, 0.5515F), PartPose.offsetAndRotation(-2.1F, 0.0F, 4.775F, 2.2896F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n128", CubeListBuilder.create().texOffs(235, 8).addBox(-1.325F, 0.0F, -0.2758F, 2.65F, 0.5F, 0.5515F), PartPose.offsetAndRotation(2.1F, 0.0F, 4.775F, 2.2896F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n129", CubeListBuilder.create().texOffs(32, 10).addBox(-0.623F, 0.0F, -0.2989F, 1.246F, 0.5F, 0.5977F), PartPose.offsetAndRotation(-1.7125F, -1.7125F, 4.775F, 2.2216F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n130", CubeListBuilder.create().texOffs(36, 10).addBox(-0.623F, 0.0F, -0.2989F, 1.246F, 0.5F, 0.5977F), PartPose.offsetAndRotation(1.7125F, -1.7125F, 4.775F, 2.2216F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n131", CubeListBuilder.create().texOffs(40, 10).addBox(-0.623F, 0.0F, -0.2989F, 1.246F, 0.5F, 0.5977F), PartPose.offsetAndRotation(-1.7125F, 1.7125F, 4.775F, 2.2216F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n132", CubeListBuilder.create().texOffs(50, 10).addBox(-0.623F, 0.0F, -0.2989F, 1.246F, 0.5F, 0.5977F), PartPose.offsetAndRotation(1.7125F, 1.7125F, 4.775F, 2.2216F, 0.0F, 2.3562F));
        parts.get("detail").addOrReplaceChild("n133", CubeListBuilder.create().texOffs(158, 7).addBox(-1.075F, 0.0F, -0.2758F, 2.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(0.0F, -1.7F, 5.125F, 2.2896F, 0.0F, 0.0F));
        parts.get("detail").addOrReplaceChild("n134", CubeListBuilder.create().texOffs(242, 8).addBox(-1.075F, 0.0F, -0.2758F, 2.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(0.0F, 1.7F, 5.125F, 2.2896F, 0.0F, -3.1416F));
        parts.get("detail").addOrReplaceChild("n135", CubeListBuilder.create().texOffs(248, 8).addBox(-1.075F, 0.0F, -0.2758F, 2.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(-1.7F, 0.0F, 5.125F, 2.2896F, 0.0F, -1.5708F));
        parts.get("detail").addOrReplaceChild("n136", CubeListBuilder.create().texOffs(95, 9).addBox(-1.075F, 0.0F, -0.2758F, 2.15F, 0.5F, 0.5515F), PartPose.offsetAndRotation(1.7F, 0.0F, 5.125F, 2.2896F, 0.0F, 1.5708F));
        parts.get("detail").addOrReplaceChild("n137", CubeListBuilder.create().texOffs(54, 10).addBox(-0.5169F, 0.0F, -0.2989F, 1.0339F, 0.5F, 0.5977F), PartPose.offsetAndRotation(-1.3875F, -1.3875F, 5.125F, 2.2216F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n138", CubeListBuilder.create().texOffs(58, 10).addBox(-0.5169F, 0.0F, -0.2989F, 1.0339F, 0.5F, 0.5977F), PartPose.offsetAndRotation(1.3875F, -1.3875F, 5.125F, 2.2216F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n139", CubeListBuilder.create().texOffs(62, 10).addBox(-0.5169F, 0.0F, -0.2989F, 1.0339F, 0.5F, 0.5977F), PartPose.offsetAndRotation(-1.3875F, 1.3875F, 5.125F, 2.2216F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n140", CubeListBuilder.create().texOffs(66, 10).addBox(-0.5169F, 0.0F, -0.2989F, 1.0339F, 0.5F, 0.5977F), PartPose.offsetAndRotation(1.3875F, 1.3875F, 5.125F, 2.2216F, 0.0F, 2.3562F));
        // Closes the corners of the shroud walls with the same midpoint rule. The walls run from
        // edge 3.1 to outer face 5.0, and (3.1 + 5.0) / 2 = 4.05. The z offset 6.35 is the center
        // of the walls' span from 4.7 to 8.0. The 3.32 depth is 0.02 more than the walls' 3.3.
        parts.get("detail").addOrReplaceChild("n141", CubeListBuilder.create().texOffs(193, 4).addBox(-1.4185F, 0.0F, -1.66F, 2.837F, 0.5F, 3.32F), PartPose.offsetAndRotation(-4.05F, -4.05F, 6.35F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n142", CubeListBuilder.create().texOffs(206, 4).addBox(-1.4185F, 0.0F, -1.66F, 2.837F, 0.5F, 3.32F), PartPose.offsetAndRotation(4.05F, -4.05F, 6.35F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n143", CubeListBuilder.create().texOffs(219, 4).addBox(-1.4185F, 0.0F, -1.66F, 2.837F, 0.5F, 3.32F), PartPose.offsetAndRotation(-4.05F, 4.05F, 6.35F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n144", CubeListBuilder.create().texOffs(232, 4).addBox(-1.4185F, 0.0F, -1.66F, 2.837F, 0.5F, 3.32F), PartPose.offsetAndRotation(4.05F, 4.05F, 6.35F, 0.0F, 0.0F, 2.3562F));
        // Corner pieces for the outer bands at z 5.95..6.45. Those bands run from 3.175 to 5.125,
        // so the pivot is (3.175 + 5.125) / 2 = 4.15. The z offset 6.2 is the middle of the band's
        // depth.
        parts.get("detail").addOrReplaceChild("n145", CubeListBuilder.create().texOffs(110, 13).addBox(-1.4539F, 0.0F, -0.26F, 2.9077F, 0.2F, 0.52F), PartPose.offsetAndRotation(-4.15F, -4.15F, 6.2F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n146", CubeListBuilder.create().texOffs(117, 13).addBox(-1.4539F, 0.0F, -0.26F, 2.9077F, 0.2F, 0.52F), PartPose.offsetAndRotation(4.15F, -4.15F, 6.2F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n147", CubeListBuilder.create().texOffs(124, 13).addBox(-1.4539F, 0.0F, -0.26F, 2.9077F, 0.2F, 0.52F), PartPose.offsetAndRotation(-4.15F, 4.15F, 6.2F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n148", CubeListBuilder.create().texOffs(131, 13).addBox(-1.4539F, 0.0F, -0.26F, 2.9077F, 0.2F, 0.52F), PartPose.offsetAndRotation(4.15F, 4.15F, 6.2F, 0.0F, 0.0F, 2.3562F));
        // Corner pieces for the inner bands at z 4.5..4.8. Those bands span 3.15..5.075, so the
        // pivot is (3.15 + 5.075) / 2 = 4.1125 and the z offset is 4.65.
        parts.get("detail").addOrReplaceChild("n149", CubeListBuilder.create().texOffs(138, 13).addBox(-1.4362F, 0.0F, -0.16F, 2.8724F, 0.25F, 0.32F), PartPose.offsetAndRotation(-4.1125F, -4.1125F, 4.65F, 0.0F, 0.0F, -0.7854F));
        parts.get("detail").addOrReplaceChild("n150", CubeListBuilder.create().texOffs(145, 13).addBox(-1.4362F, 0.0F, -0.16F, 2.8724F, 0.25F, 0.32F), PartPose.offsetAndRotation(4.1125F, -4.1125F, 4.65F, 0.0F, 0.0F, 0.7854F));
        parts.get("detail").addOrReplaceChild("n151", CubeListBuilder.create().texOffs(152, 13).addBox(-1.4362F, 0.0F, -0.16F, 2.8724F, 0.25F, 0.32F), PartPose.offsetAndRotation(-4.1125F, 4.1125F, 4.65F, 0.0F, 0.0F, -2.3562F));
        parts.get("detail").addOrReplaceChild("n152", CubeListBuilder.create().texOffs(159, 13).addBox(-1.4362F, 0.0F, -0.16F, 2.8724F, 0.25F, 0.32F), PartPose.offsetAndRotation(4.1125F, 4.1125F, 4.65F, 0.0F, 0.0F, 2.3562F));
        // Four struts, one per quadrant, at (±2.1567, ±2.1567, 5.15). Each box is centered on its
        // pivot, so its rotation turns it about its own middle. All four share a zRot of π, and
        // the signs of xRot and yRot flip from quadrant to quadrant to mirror them. This group is
        // listed in the order (-,-), (+,-), (+,+), (-,+), not the (-,+), (+,+) order used by the
        // other corner groups, so the sign pattern has to be matched by position, not by list
        // order.
        parts.get("detail").addOrReplaceChild("n153", CubeListBuilder.create().texOffs(245, 4).addBox(-0.225F, -0.225F, -1.4089F, 0.45F, 0.45F, 2.8178F), PartPose.offsetAndRotation(-2.1567F, -2.1567F, 5.15F, 2.4634F, 0.9367F, 3.1416F));
        parts.get("detail").addOrReplaceChild("n154", CubeListBuilder.create().texOffs(164, 6).addBox(-0.225F, -0.225F, -1.4089F, 0.45F, 0.45F, 2.8178F), PartPose.offsetAndRotation(2.1567F, -2.1567F, 5.15F, 2.4634F, -0.9367F, 3.1416F));
        parts.get("detail").addOrReplaceChild("n155", CubeListBuilder.create().texOffs(171, 6).addBox(-0.225F, -0.225F, -1.4089F, 0.45F, 0.45F, 2.8178F), PartPose.offsetAndRotation(2.1567F, 2.1567F, 5.15F, -2.4634F, -0.9367F, 3.1416F));
        parts.get("detail").addOrReplaceChild("n156", CubeListBuilder.create().texOffs(178, 6).addBox(-0.225F, -0.225F, -1.4089F, 0.45F, 0.45F, 2.8178F), PartPose.offsetAndRotation(-2.1567F, 2.1567F, 5.15F, -2.4634F, 0.9367F, 3.1416F));
        // A sibling of detail under root, with its own texture offsets. It is a 4.4 × 2.7 center
        // pane with two pairs of strips that narrow outward, 3.975 wide and then 3.125 wide, which
        // gives a stepped outline reaching y ±2.2. Every piece is 0.25 thick at z -6.45..-6.2.
        // Nothing is attached to it, so its handle is not kept.
        root.addOrReplaceChild("glass", CubeListBuilder.create().texOffs(61, 7).addBox(-2.2F, -1.35F, -6.45F, 4.4F, 2.7F, 0.25F).texOffs(216, 12).addBox(-1.9875F, -1.775F, -6.45F, 3.975F, 0.425F, 0.25F).texOffs(225, 12).addBox(-1.9875F, 1.35F, -6.45F, 3.975F, 0.425F, 0.25F).texOffs(166, 13).addBox(-1.5625F, -2.2F, -6.45F, 3.125F, 0.425F, 0.25F).texOffs(173, 13).addBox(-1.5625F, 1.775F, -6.45F, 3.125F, 0.425F, 0.25F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // The 3.2-square plate spans z -6.15..-5.8, 0.05 behind the back face of the glass. The
        // small square reaches forward to -6.225, so its front overlaps the glass's last 0.025.
        // The third box is only 0.05 thick and lies on the top face, at y -3.75, of the 3.4 × 3.3
        // panel in the hull part. Because it is a direct child of root, this part has a pose
        // separate from detail.
        root.addOrReplaceChild("lit", CubeListBuilder.create().texOffs(245, 0).addBox(-1.6F, -1.6F, -6.15F, 3.2F, 3.2F, 0.35F).texOffs(70, 10).addBox(-0.6F, -0.6F, -6.225F, 1.2F, 1.2F, 0.075F).texOffs(50, 7).addBox(-1.3F, -3.8F, -0.9F, 2.6F, 0.05F, 2.7F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // The pivot sits at z 6.3, the center of the hub box, which spans -0.45..0.45 around it. A
        // z rotation on this part therefore turns the hub, its cap at 0.45..0.8 and all three
        // blades about the hub's axis. The handle is kept because the blade holders hang from it.
        parts.put("prop", root.addOrReplaceChild("prop", CubeListBuilder.create().texOffs(90, 7).addBox(-0.75F, -0.75F, -0.45F, 1.5F, 1.5F, 0.9F).texOffs(73, 10).addBox(-0.35F, -0.35F, 0.45F, 0.7F, 0.7F, 0.35F), PartPose.offset(0.0F, 0.0F, 6.3F)));
        // This holder has no cubes and no rotation. It gives the first blade the same parent
        // structure as the other two, which do carry a turn. It is stored in the map so its blade
        // can be attached on the next line.
        parts.put("n157", parts.get("prop").addOrReplaceChild("n157", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F)));
        // The blade box runs from y -3.7 up to 0, so it grows outward from its pivot. With the
        // pivot at -0.65, the tip reaches 0.65 + 3.7 = 4.35 from the axis. That is 0.15 inside the
        // flat shroud walls, whose inner faces sit 4.5 from the axis. The yRot of 0.4887 turns the
        // blade about its own long axis.
        parts.get("n157").addOrReplaceChild("n158", CubeListBuilder.create().texOffs(252, 4).addBox(-0.85F, -3.7F, -0.125F, 1.7F, 3.7F, 0.25F), PartPose.offsetAndRotation(0.0F, -0.65F, 0.0F, 0.0F, 0.4887F, 0.0F));
        // 2.0944 ≈ 2π/3. The holders turn by 0, +2π/3 and -2π/3, which spaces the three identical
        // blades 120° apart around the hub. The blades differ only in texOffs. Changing the blade
        // count means changing these angles too.
        parts.put("n159", parts.get("prop").addOrReplaceChild("n159", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0944F)));
        parts.get("n159").addOrReplaceChild("n160", CubeListBuilder.create().texOffs(185, 6).addBox(-0.85F, -3.7F, -0.125F, 1.7F, 3.7F, 0.25F), PartPose.offsetAndRotation(0.0F, -0.65F, 0.0F, 0.0F, 0.4887F, 0.0F));
        parts.put("n161", parts.get("prop").addOrReplaceChild("n161", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -2.0944F)));
        parts.get("n161").addOrReplaceChild("n162", CubeListBuilder.create().texOffs(189, 6).addBox(-0.85F, -3.7F, -0.125F, 1.7F, 3.7F, 0.25F), PartPose.offsetAndRotation(0.0F, -0.65F, 0.0F, 0.0F, 0.4887F, 0.0F));
        // The arguments 256 and 16 set the texture size in pixels that every texOffs above is
        // measured against. Each texOffs pixel origin must fall inside this 256 × 16 grid, and the
        // texture image has to match it.
        return LayerDefinition.create(mesh, 256, 16);
    }

    /**
     * The class only holds a static factory and a constant, so this private constructor stops it
     * from being instantiated.
     */
    private DiveScooterLayer() {}
}
