/*
 * Builds the model geometry for a segmented creature as Minecraft LayerDefinitions: a head with a
 * jaw, appendage chains and fins nested beneath it, two alternative body segments, a separate pair
 * of side fins, and a tail. Each factory method starts from a fresh MeshDefinition, hangs named
 * parts off its root with addOrReplaceChild, and returns the mesh paired with the texture sheet
 * size its UV offsets were laid out for. The methods share no state, so they can be called in any
 * order and each call yields an independent definition. Sizes are in model pixels and rotations
 * are in radians.
 */
package com.alrotro.client.leviathan;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Layer definitions for the Leviathan's head, body segments, fins and tail.
 */
public final class LeviathanLayers {

    /**
     * Private empty constructor: the class only offers static factory methods, so it is never
     * instantiated.
     */
    private LeviathanLayers() {}

    /* -------------------------------------------------------------- */
    /*  HEAD                                                           */
    /* -------------------------------------------------------------- */

    public static LayerDefinition createHead() {
        // Each call builds a fresh mesh, so definitions returned by separate calls never share
        // parts.
        MeshDefinition mesh = new MeshDefinition();
        // addOrReplaceChild replaces any earlier child with the same name under the same parent,
        // so every name added below this root and below head must stay distinct, or the earlier
        // part is replaced.
        PartDefinition root = mesh.getRoot();

        // Root-level head part with its pivot at the model origin, so the jaw, appendage and fin
        // offsets below are measured from the head's own origin. The first box at texOffs(0, 0)
        // unfolds to 2 × (147.2 + 89.6) = 473.6 by 147.2 + 60.8 = 208 texture pixels, which is why
        // the jaw's first box starts at u = 476 and several boxes start at v = 209. The five small
        // crest spikes each shrink by 0.96 while their top rises by 0.96, so every spike's base
        // stays at y = -67.2, the upper face of the ridge box beneath them.
        PartDefinition head = root.addOrReplaceChild("head",
                CubeListBuilder.create()
                        // Core
                        .texOffs(   0,    0).addBox(-44.8F, -48.0F, -137.6F,  89.6F,  60.8F, 147.2F)
                        .texOffs(   0,  363).addBox(-41.6F,   9.6F, -134.4F,  83.2F,   6.4F, 140.8F)
                        .texOffs( 256,  511).addBox(-32.0F, -38.4F, -176.0F,  64.0F,  44.8F,  41.6F)
                        .texOffs( 460,  684).addBox(-25.6F, -44.8F, -179.2F,  51.2F,   9.6F,  32.0F)
                        // Spinal Ridge
                        .texOffs( 450,  363).addBox(-38.4F, -57.6F, -131.2F,  76.8F,  12.8F, 131.2F)
                        .texOffs( 248,  740).addBox(-39.2F, -57.6F, -118.4F,  78.4F,   9.6F,   2.4F)
                        .texOffs( 248,  740).addBox(-39.2F, -57.6F,  -89.6F,  78.4F,   9.6F,   2.4F)
                        .texOffs( 248,  740).addBox(-39.2F, -57.6F,  -60.8F,  78.4F,   9.6F,   2.4F)
                        .texOffs( 248,  740).addBox(-39.2F, -57.6F,  -32.0F,  78.4F,   9.6F,   2.4F)
                        .texOffs( 670,  209).addBox(-11.2F, -67.2F, -124.8F,  22.4F,  12.8F, 115.2F)
                        .texOffs( 850,  684).addBox( -3.2F, -76.8F, -115.2F,   6.4F,   9.6F,  12.8F)
                        .texOffs( 922,  684).addBox( -3.2F, -75.84F, -92.8F,  6.4F,   8.64F, 12.8F)
                        .texOffs( 962,  684).addBox( -3.2F, -74.88F, -70.4F,  6.4F,   7.68F, 12.8F)
                        .texOffs(  38,  740).addBox( -3.2F, -73.92F, -48.0F,  6.4F,   6.72F, 12.8F)
                        .texOffs(  78,  740).addBox( -3.2F, -72.96F, -25.6F,  6.4F,   5.76F, 12.8F)
                        .texOffs( 460,  610).addBox(-46.4F, -51.2F, -128.0F,  22.4F,  16.0F,  44.8F)
                        .texOffs(   0,  209).addBox(-46.4F, -32.0F, -134.4F,   3.2F,  41.6F, 112.0F)
                        .texOffs(   0,  740).addBox(-47.2F, -30.4F, -112.0F,   2.08F,  4.8F,  16.0F)
                        .texOffs( 766,  684).addBox(-47.36F,-32.8F, -113.6F,   2.4F,   9.6F,  19.2F)
                        .texOffs( 118,  740).addBox(-47.2F, -26.4F,  -91.2F,   2.08F,  4.8F,  12.8F)
                        .texOffs( 812,  684).addBox(-47.36F,-28.8F,  -92.8F,   2.4F,   9.6F,  16.0F)
                        .texOffs( 222,  740).addBox(-47.2F, -22.4F,  -70.4F,   2.08F,  4.8F,   9.6F)
                        .texOffs( 890,  684).addBox(-47.36F,-24.8F,  -72.0F,   2.4F,   9.6F,  12.8F)
                        .texOffs( 628,  684).addBox(-45.6F,  -1.6F,  -22.4F,   1.92F,  4.8F,  25.6F)
                        .texOffs( 628,  684).addBox(-45.6F, -14.4F,  -22.4F,   1.92F,  4.8F,  25.6F)
                        .texOffs( 628,  684).addBox(-45.6F, -27.2F,  -22.4F,   1.92F,  4.8F,  25.6F)
                        .texOffs( 460,  610).addBox( 24.0F, -51.2F, -128.0F,  22.4F,  16.0F,  44.8F)
                        .texOffs(   0,  209).addBox( 43.2F, -32.0F, -134.4F,   3.2F,  41.6F, 112.0F)
                        .texOffs(   0,  740).addBox( 45.12F,-30.4F, -112.0F,   2.08F,  4.8F,  16.0F)
                        .texOffs( 766,  684).addBox( 44.96F,-32.8F, -113.6F,   2.4F,   9.6F,  19.2F)
                        .texOffs( 118,  740).addBox( 45.12F,-26.4F,  -91.2F,   2.08F,  4.8F,  12.8F)
                        .texOffs( 812,  684).addBox( 44.96F,-28.8F,  -92.8F,   2.4F,   9.6F,  16.0F)
                        .texOffs( 222,  740).addBox( 45.12F,-22.4F,  -70.4F,   2.08F,  4.8F,   9.6F)
                        .texOffs( 890,  684).addBox( 44.96F,-24.8F,  -72.0F,   2.4F,   9.6F,  12.8F)
                        .texOffs( 628,  684).addBox( 44.0F,  -1.6F,  -22.4F,   1.92F,  4.8F,  25.6F)
                        .texOffs( 628,  684).addBox( 44.0F, -14.4F,  -22.4F,   1.92F,  4.8F,  25.6F)
                        .texOffs( 628,  684).addBox( 44.0F, -27.2F,  -22.4F,   1.92F,  4.8F,  25.6F)
                        .texOffs( 984,    0).addBox(-29.6F,   6.4F, -172.8F,   4.8F,  24.0F,   4.8F)
                        .texOffs( 984,    0).addBox(-21.6F,   6.4F, -172.8F,   4.8F,  24.0F,   4.8F)
                        .texOffs( 150,  740).addBox(-13.6F,    6.4F, -172.8F,   4.8F,  12.8F,   4.8F)
                        .texOffs( 150,  740).addBox( -5.6F,    6.4F, -172.8F,   4.8F,  12.8F,   4.8F)
                        .texOffs( 150,  740).addBox(  2.4F,    6.4F, -172.8F,   4.8F,  12.8F,   4.8F)
                        .texOffs( 150,  740).addBox( 10.4F,    6.4F, -172.8F,   4.8F,  12.8F,   4.8F)
                        .texOffs( 150,  740).addBox( 18.4F,    6.4F, -172.8F,   4.8F,  12.8F,   4.8F)
                        .texOffs(1002,  684).addBox(-39.2F,    9.6F, -156.8F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox( 34.4F,    9.6F, -156.8F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox(-39.2F,    9.6F, -142.4F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox( 34.4F,    9.6F, -142.4F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox(-39.2F,    9.6F, -128.0F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox( 34.4F,    9.6F, -128.0F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox(-39.2F,    9.6F, -113.6F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox( 34.4F,    9.6F, -113.6F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox(-39.2F,    9.6F,  -99.2F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox( 34.4F,    9.6F,  -99.2F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox(-39.2F,    9.6F,  -84.8F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox( 34.4F,    9.6F,  -84.8F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox(-39.2F,    9.6F,  -70.4F,   4.8F,  14.4F,   4.8F)
                        .texOffs(1002,  684).addBox( 34.4F,    9.6F,  -70.4F,   4.8F,  14.4F,   4.8F)
                        .texOffs( 222,  684).addBox(-28.8F,  -22.4F,  -51.2F,  57.6F,  35.2F,   6.4F),
                PartPose.offset(0.0F, 0.0F, 0.0F)
        );

        // Jaw, attached below the head
        PartDefinition jaw = head.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs( 476,   0).addBox(-41.6F,   3.2F, -169.6F,  83.2F,  19.2F, 169.6F)
                        .texOffs(   0,  610).addBox(-43.2F,  14.4F,  -64.0F,  86.4F,   9.6F,  64.0F)
                        .texOffs( 232,  209).addBox(-35.2F,  -0.0F, -156.8F,  70.4F,   3.2F, 147.2F)
                        .texOffs(   0,  511).addBox(-16.0F,  -0.0F, -128.0F,  32.0F,   2.4F,  96.0F)
                        .texOffs(1004,    0).addBox(-36.0F, -12.8F, -163.2F,   4.8F,  16.0F,   4.8F)
                        .texOffs(1004,    0).addBox( 31.2F, -12.8F, -163.2F,   4.8F,  16.0F,   4.8F)
                        .texOffs(1004,    0).addBox(-36.0F, -12.8F, -150.4F,   4.8F,  16.0F,   4.8F)
                        .texOffs(1004,    0).addBox( 31.2F, -12.8F, -150.4F,   4.8F,  16.0F,   4.8F)
                        .texOffs(1004,    0).addBox(-36.0F, -12.8F, -137.6F,   4.8F,  16.0F,   4.8F)
                        .texOffs(1004,    0).addBox( 31.2F, -12.8F, -137.6F,   4.8F,  16.0F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F, -124.8F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F, -124.8F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F, -112.0F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F, -112.0F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F,  -99.2F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F,  -99.2F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F,  -86.4F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F,  -86.4F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F,  -73.6F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F,  -73.6F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F,  -60.8F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F,  -60.8F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F,  -48.0F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F,  -48.0F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox(-36.0F,  -8.0F,  -35.2F,   4.8F,  11.2F,   4.8F)
                        .texOffs( 170,  740).addBox( 31.2F,  -8.0F,  -35.2F,   4.8F,  11.2F,   4.8F),
                PartPose.offset(0.0F, 12.8F, -6.4F)
        );

        // Two-part appendages at the front corners of the jaw (p3/p4 left, p5/p6 right)
        jaw.addOrReplaceChild("p3",
                CubeListBuilder.create().texOffs(710, 610).addBox(-4.8F,  -4.8F,  -48.0F,  9.6F,   9.6F,  48.0F),
                PartPose.offsetAndRotation(-38.4F, 12.8F, -156.8F, -0.35F, -0.25F, -0.0F)
        ).addOrReplaceChild("p4",
                CubeListBuilder.create().texOffs(948, 209).addBox(-3.2F,  -3.2F,  -28.8F,  6.4F,   6.4F,  28.8F)
                        .texOffs(190, 740).addBox(-1.6F, -1.6F, -38.4F,  3.2F,   3.2F,  11.2F),
                PartPose.offsetAndRotation(0.0F, -0.0F, -44.8F, -0.4F, 0.0F, 0.0F)
        );
        // Like p3 on the left, p5 is a child of the jaw, so it follows any jaw rotation; its pose
        // mirrors p3 by negating x and the Y rotation. The jaw itself is offset (0, 12.8, -6.4)
        // from the head, which is where it pivots. The chained call nests p6 under p5: p6's z
        // offset of -44.8 puts its pivot 3.2 short of the far end of p5's 48-long box, and its
        // -0.4 rad X rotation is added on top of p5's tilt.
        jaw.addOrReplaceChild("p5",
                CubeListBuilder.create().texOffs(710, 610).addBox(-4.8F,  -4.8F,  -48.0F,  9.6F,   9.6F,  48.0F),
                PartPose.offsetAndRotation( 38.4F, 12.8F, -156.8F, -0.35F,  0.25F,  0.0F)
        ).addOrReplaceChild("p6",
                CubeListBuilder.create().texOffs(948, 209).addBox(-3.2F,  -3.2F,  -28.8F,  6.4F,   6.4F,  28.8F)
                        .texOffs(190, 740).addBox(-1.6F, -1.6F, -38.4F,  3.2F,   3.2F,  11.2F),
                PartPose.offsetAndRotation(0.0F, -0.0F, -44.8F, -0.4F, 0.0F, 0.0F)
        );

        // Three-part chains on top of the head (p7..p9 left, p10..p12 right)
        head.addOrReplaceChild("p7",
                CubeListBuilder.create().texOffs(868, 363).addBox(-7.2F,  -7.2F,   0.0F,  14.4F,  14.4F,  57.6F),
                PartPose.offsetAndRotation(-32.0F, -54.4F, -41.6F, 0.6094F, -0.50289F, 0.21768F)
        ).addOrReplaceChild("p8",
                CubeListBuilder.create().texOffs(826, 610).addBox(-5.6F,  -5.6F,   0.0F,  11.2F,  11.2F,  44.8F),
                PartPose.offsetAndRotation(0.0F, -0.0F, 54.4F, -0.45F, 0.0F, 0.0F)
        ).addOrReplaceChild("p9",
                CubeListBuilder.create().texOffs(940, 610).addBox(-3.2F,  -3.2F,   0.0F,   6.4F,   6.4F,  32.0F),
                PartPose.offsetAndRotation(0.0F, -0.0F, 41.6F, -0.45F, 0.0F, 0.0F)
        );

        // p10 mirrors p7: offset x and the Y and Z rotations change sign while the X rotation
        // stays 0.6094. Each link hangs 3.2 short of the end of its parent's box (54.4 inside
        // 57.6, then 41.6 inside 44.8), so the joints overlap instead of leaving gaps. Each child
        // adds -0.45 rad about its local X axis, so the third link ends up bent -0.9 rad relative
        // to the first.
        head.addOrReplaceChild("p10",
                CubeListBuilder.create().texOffs(868, 363).addBox(-7.2F,  -7.2F,   0.0F,  14.4F,  14.4F,  57.6F),
                PartPose.offsetAndRotation(32.0F, -54.4F, -41.6F, 0.6094F, 0.50289F, -0.21768F)
        ).addOrReplaceChild("p11",
                CubeListBuilder.create().texOffs(826, 610).addBox(-5.6F,  -5.6F,   0.0F,  11.2F,  11.2F,  44.8F),
                PartPose.offsetAndRotation(0.0F, -0.0F, 54.4F, -0.45F, 0.0F, 0.0F)
        ).addOrReplaceChild("p12",
                CubeListBuilder.create().texOffs(940, 610).addBox(-3.2F,  -3.2F,   0.0F,   6.4F,   6.4F,  32.0F),
                PartPose.offsetAndRotation(0.0F, -0.0F, 41.6F, -0.45F, 0.0F, 0.0F)
        );

        // Fins: 5 sections, each a flat plate plus a thin edge bar
        head.addOrReplaceChild("fin_l",
                CubeListBuilder.create()
                        .texOffs(632, 511).addBox(-14.4F, -1.6F, 0.0F, 14.4F,  3.2F, 76.8F)
                        .texOffs(468, 511).addBox(-14.4F, -2.4F, 0.0F,  1.6F,  4.8F, 80.0F)
                        .texOffs(302, 610).addBox(-28.8F, -1.6F, 0.0F, 14.4F,  3.2F, 64.0F)
                        .texOffs(816, 511).addBox(-28.8F, -2.4F, 0.0F,  1.6F,  4.8F, 67.2F)
                        .texOffs(  0, 684).addBox(-43.2F, -1.6F, 0.0F, 14.4F,  3.2F, 51.2F)
                        .texOffs(596, 610).addBox(-43.2F, -2.4F, 0.0F,  1.6F,  4.8F, 54.4F)
                        .texOffs(352, 684).addBox(-57.6F, -1.6F, 0.0F, 14.4F,  3.2F, 38.4F)
                        .texOffs(134, 684).addBox(-57.6F, -2.4F, 0.0F,  1.6F,  4.8F, 41.6F)
                        .texOffs(684, 684).addBox(-72.0F, -1.6F, 0.0F, 14.4F,  3.2F, 25.6F)
                        .texOffs(956, 511).addBox(-72.0F, -2.4F, 0.0F,  1.6F,  4.8F, 28.8F),
                PartPose.offsetAndRotation(-44.8F, -6.4F, -35.2F, -0.37514F,  0.2092F, -0.44542F)
        );
        // Mirror of fin_l: same texture offsets, with the x offset and the Y and Z rotations
        // negated. Each fin is five plates 14.4 wide laid edge to edge outward (left from x =
        // -14.4 to -72.0, right from 0 to 72.0), each 12.8 shorter than the one before, from 76.8
        // down to 25.6. Each plate has a 1.6-wide bar on its outer edge that runs 3.2 further
        // back, such as 80.0 against the first plate's 76.8; on the right the first bar fills
        // 12.8..14.4, matching -14.4..-12.8 on the left.
        head.addOrReplaceChild("fin_r",
                CubeListBuilder.create()
                        .texOffs(632, 511).addBox(  0.0F, -1.6F, 0.0F, 14.4F,  3.2F, 76.8F)
                        .texOffs(468, 511).addBox( 12.8F, -2.4F, 0.0F,  1.6F,  4.8F, 80.0F)
                        .texOffs(302, 610).addBox( 14.4F, -1.6F, 0.0F, 14.4F,  3.2F, 64.0F)
                        .texOffs(816, 511).addBox( 27.2F, -2.4F, 0.0F,  1.6F,  4.8F, 67.2F)
                        .texOffs(  0, 684).addBox( 28.8F, -1.6F, 0.0F, 14.4F,  3.2F, 51.2F)
                        .texOffs(596, 610).addBox( 41.6F, -2.4F, 0.0F,  1.6F,  4.8F, 54.4F)
                        .texOffs(352, 684).addBox( 43.2F, -1.6F, 0.0F, 14.4F,  3.2F, 38.4F)
                        .texOffs(134, 684).addBox( 56.0F, -2.4F, 0.0F,  1.6F,  4.8F, 41.6F)
                        .texOffs(684, 684).addBox( 57.6F, -1.6F, 0.0F, 14.4F,  3.2F, 25.6F)
                        .texOffs(956, 511).addBox( 70.4F, -2.4F, 0.0F,  1.6F,  4.8F, 28.8F),
                PartPose.offsetAndRotation( 44.8F, -6.4F, -35.2F, -0.37514F, -0.2092F,  0.44542F)
        );

        // The box reaching furthest along u is the jaw tooth at u = 1004, whose 4.8 × 16 × 4.8 box
        // unfolds to 2 × (4.8 + 4.8) = 19.2 wide and ends at 1023.2, just inside the 1024 width;
        // larger boxes or offsets there would pass the sheet edge.
        return LayerDefinition.create(mesh, 1024, 1024);
    }

    /* -------------------------------------------------------------- */
    /*  SEGMENTS                                                       */
    /* -------------------------------------------------------------- */

    public static LayerDefinition createSegment() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Single body part with its pivot at the origin: the main box spans x -41.6..41.6 and z
        // 0..56, with a smaller plate just in front of it at z -3.2..0. The three top plates start
        // 20.8 apart (z 3.2, 24.0, 44.8) but are 24 deep, so each overlaps the next by 3.2, and
        // each sits 0.8 higher than the one before. The thin bars at z 24.0, 44.8 and 65.6 line up
        // with each plate's rear edge, and the underside bars repeat every 17.6 along z.
        root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(  0,   0).addBox(-41.6F, -38.4F,  0.0F,  83.2F,  76.8F, 56.0F)
                        .texOffs(280,   0).addBox(-38.4F, -35.2F, -3.2F,  76.8F,  70.4F,  3.2F)
                        .texOffs(  0, 133).addBox(-36.8F,  36.8F,  9.6F,  73.6F,   4.8F, 36.8F)
                        .texOffs(  0, 175).addBox(-35.2F,  40.8F, 12.8F,  70.4F,   1.6F,  9.6F)
                        .texOffs(  0, 175).addBox(-35.2F,  40.8F, 30.4F,  70.4F,   1.6F,  9.6F)
                        .texOffs(  0, 175).addBox(-35.2F,  40.8F, 48.0F,  70.4F,   1.6F,  9.6F)
                        .texOffs(222, 133).addBox(-43.2F, -41.6F,  3.2F,  86.4F,   9.6F, 24.0F)
                        .texOffs(162, 175).addBox(-44.0F, -33.6F, 24.0F,  88.0F,   3.2F,  3.2F)
                        .texOffs(222, 133).addBox(-43.2F, -42.4F, 24.0F,  86.4F,   9.6F, 24.0F)
                        .texOffs(162, 175).addBox(-44.0F, -34.4F, 44.8F,  88.0F,   3.2F,  3.2F)
                        .texOffs(222, 133).addBox(-43.2F, -43.2F, 44.8F,  86.4F,   9.6F, 24.0F)
                        .texOffs(162, 175).addBox(-44.0F, -35.2F, 65.6F,  88.0F,   3.2F,  3.2F)
                        .texOffs(442,   0).addBox( -2.88F,-60.8F,  12.8F,  5.76F,  17.6F, 25.6F
                        )
                        .texOffs(444, 133).addBox( -1.6F, -65.6F,  19.2F,  3.2F,    6.4F,  9.6F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The first box at texOffs(0, 0) unfolds to 2 × (56 + 83.2) = 278.4 wide and 56 + 76.8 =
        // 132.8 tall, so the next boxes start at u = 280 and v = 133; those offsets assume this
        // 512 by 256 sheet.
        return LayerDefinition.create(mesh, 512, 256);
    }

    /**
     * Variant of createSegment with the same main box, front plate and underside plate, the same
     * single root part named body and the same 512 by 256 sheet, so either definition produces a
     * part tree of the same shape. The ridged top plates and crest are replaced by a chunk, a
     * corner piece, a low slab, four small plates and a short crest.
     */
    public static LayerDefinition createSegmentBroken() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The underside bars take their texture from (132, 175) because in this layout (0, 175)
        // holds the first broken chunk. The four small plates step 12.48 in x and 11.2 in z (x
        // -20.8, -8.32, 4.16, 16.64; z 12.8, 24.0, 35.2, 46.4), which places them on a diagonal
        // across the top.
        root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(  0,   0).addBox(-41.6F, -38.4F,  0.0F,  83.2F,  76.8F, 56.0F)
                        .texOffs(280,   0).addBox(-38.4F, -35.2F, -3.2F,  76.8F,  70.4F,  3.2F)
                        .texOffs(  0, 133).addBox(-36.8F,  36.8F,  9.6F,  73.6F,   4.8F, 36.8F)
                        .texOffs(132, 175).addBox(-35.2F,  40.8F, 12.8F,  70.4F,   1.6F,  9.6F)
                        .texOffs(132, 175).addBox(-35.2F,  40.8F, 30.4F,  70.4F,   1.6F,  9.6F)
                        .texOffs(132, 175).addBox(-35.2F,  40.8F, 48.0F,  70.4F,   1.6F,  9.6F)
                        // broken chunks
                        .texOffs(  0, 175).addBox(-43.2F, -40.0F,  3.2F,  29.12F,   8.0F, 19.2F)
                        .texOffs(390, 133).addBox( 18.24F, -36.8F, 38.4F,  24.96F,  6.4F, 22.4F)
                        .texOffs(222, 133).addBox(-24.96F, -38.4F,  9.6F,  49.92F,  3.2F, 33.6F)
                        .texOffs(442,   0).addBox(-20.8F,-39.2F, 12.8F,  10.4F,   3.2F, 14.4F)
                        .texOffs(442,   0).addBox( -8.32F,-39.2F, 24.0F,  10.4F,   3.2F, 14.4F)
                        .texOffs(442,   0).addBox(  4.16F,-39.2F, 35.2F,  10.4F,   3.2F, 14.4F)
                        .texOffs(442,   0).addBox( 16.64F,-39.2F, 46.4F,  10.4F,   3.2F, 14.4F)
                        .texOffs(100, 175).addBox( -2.88F,-44.8F, 48.0F,  5.76F,    6.4F,  9.6F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // Same sheet size as createSegment, which the texture offsets above were laid out for.
        return LayerDefinition.create(mesh, 512, 256);
    }

    /* -------------------------------------------------------------- */
    /*  FINS                                                           */
    /* -------------------------------------------------------------- */

    public static LayerDefinition createFins() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Body part with no boxes and its pivot at the origin; it is the common parent of both
        // fins, so a transform applied to it moves the pair together while each fin keeps its own
        // pose.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(),
                PartPose.offset(0.0F, 0.0F, 0.0F));

        // Left fin: three plates 12.8 wide laid outward from the pivot, each 12.8 shorter than the
        // last (48.0, 35.2, 22.4). The pivot x of -41.6 equals the left face of the main box in
        // createSegment, although the two are separate layer definitions.
        body.addOrReplaceChild("fin_l",
                CubeListBuilder.create()
                        .texOffs(  0,   0).addBox(-12.8F, -1.6F, 0.0F, 12.8F, 3.2F, 48.0F)
                        .texOffs(  0,  52).addBox(-25.6F, -1.6F, 0.0F, 12.8F, 3.2F, 35.2F)
                        .texOffs(  0,  92).addBox(-38.4F, -1.6F, 0.0F, 12.8F, 3.2F, 22.4F),
                PartPose.offsetAndRotation(-41.6F, 6.4F, 28.8F, -0.64557F, 0.16062F, -0.86039F)
        );
        // Right fin mirrors the left: its boxes run from x = 0 outward, and the offset x and the Y
        // and Z rotations change sign while the X rotation stays -0.64557. Both fins use the same
        // three texture offsets, so they draw the same region of the sheet.
        body.addOrReplaceChild("fin_r",
                CubeListBuilder.create()
                        .texOffs(  0,   0).addBox(  0.0F, -1.6F, 0.0F, 12.8F, 3.2F, 48.0F)
                        .texOffs(  0,  52).addBox( 12.8F, -1.6F, 0.0F, 12.8F, 3.2F, 35.2F)
                        .texOffs(  0,  92).addBox( 25.6F, -1.6F, 0.0F, 12.8F, 3.2F, 22.4F),
                PartPose.offsetAndRotation( 41.6F, 6.4F, 28.8F, -0.64557F, -0.16062F,  0.86039F)
        );
        // The fin boxes are stacked down the v axis: the first unfolds to 48 + 3.2 = 51.2 tall, so
        // the second starts at v = 52; 35.2 + 3.2 = 38.4 more reaches 90.4, so the third starts at
        // v = 92 and ends at 92 + 22.4 + 3.2 = 117.6, inside the 128 height.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /* -------------------------------------------------------------- */
    /*  TAIL                                                           */
    /* -------------------------------------------------------------- */

    public static LayerDefinition createTail() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Single body part: a stem 19.2 square in section along z 0..32, then a tall blade
        // spanning y -54.4..54.4 from z 22.4, overlapping the stem by 9.6, and a shorter blade
        // from z 67.2 that overlaps the first by 3.2 and is centred on the same axis. The six thin
        // bars are symmetric about y = 0 (47.2..48.8 mirrors -48.8..-47.2) and lengthen by 7.68
        // toward the middle: 41.6, 49.28, 56.96.
        root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(  0, 216).addBox(-9.6F, -9.6F,   0.0F,  19.2F,  19.2F, 32.0F)
                        .texOffs(  0,   0).addBox(-2.4F, -54.4F, 22.4F,  4.8F, 108.8F, 48.0F)
                        .texOffs(106,   0).addBox(-2.4F, -38.4F, 67.2F,  4.8F,  76.8F, 25.6F)
                        .texOffs(104, 216).addBox(-3.2F,  47.2F, 22.4F,  6.4F,   1.6F, 41.6F)
                        .texOffs(128, 157).addBox(-3.2F,  28.0F, 22.4F,  6.4F,   1.6F, 49.28F)
                        .texOffs(  0, 157).addBox(-3.2F,   8.8F, 22.4F,  6.4F,   1.6F, 56.96F)
                        .texOffs(  0, 157).addBox(-3.2F, -10.4F, 22.4F,  6.4F,   1.6F, 56.96F)
                        .texOffs(128, 157).addBox(-3.2F, -29.6F, 22.4F,  6.4F,   1.6F, 49.28F)
                        .texOffs(104, 216).addBox(-3.2F, -48.8F, 22.4F,  6.4F,   1.6F, 41.6F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        // The tall sheet fits the blade: its box at (0, 0) unfolds to 2 × (48 + 4.8) = 105.6 wide
        // and 48 + 108.8 = 156.8 tall, so the second blade starts at u = 106 and the bars at v =
        // 157. The longest bars then end at 157 + 56.96 + 1.6 = 215.56, which is why the stem
        // starts at v = 216.
        return LayerDefinition.create(mesh, 256, 512);
    }
}
