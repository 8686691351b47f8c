/*
 * Defines the model layer keys for the mod's models and builds the part trees for several of them
 * in code. Every key is made through layer(), which pairs an AlroTro.id location with a layer
 * name, "main" unless one is given. Each create method starts from a fresh MeshDefinition,
 * attaches named parts to the root and to each other through part(), and wraps the mesh in a
 * LayerDefinition sized to the texture its UV offsets were laid out on. A child part's pose is
 * relative to its parent's pivot, so moving a parent at render time carries every part hung below
 * it. The builders share no state and can be called in any order. The public arrays hold part
 * names and pose values tied to the Echo, Stained Soldier and Freischütz meshes.
 */
package com.alrotro.client;

import com.alrotro.AlroTro;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Model layer locations and layer definitions for the mod's custom models.
 */
public final class ModModelLayers {

    /**
     * Built at class initialisation through layer(name), so this key is AlroTro.id("jet_ski") with
     * the layer name "main".
     */
    public static final ModelLayerLocation JET_SKI = layer("jet_ski");
    /**
     * The five Leviathan keys share the one id "leviathan" and differ only in layer name (head,
     * segment, segment_broken, fins, tail), so each names a separate layer under a single
     * location.
     */
    public static final ModelLayerLocation LEVIATHAN_HEAD = layer("leviathan", "head");
    public static final ModelLayerLocation LEVIATHAN_SEGMENT = layer("leviathan", "segment");
    public static final ModelLayerLocation LEVIATHAN_SEGMENT_BROKEN = layer("leviathan", "segment_broken");
    public static final ModelLayerLocation LEVIATHAN_FINS = layer("leviathan", "fins");
    public static final ModelLayerLocation LEVIATHAN_TAIL = layer("leviathan", "tail");

    public static final ModelLayerLocation DROPLET = layer("droplet");

    public static final ModelLayerLocation NAUTILUS = layer("nautilus");
    public static final ModelLayerLocation TORPEDO = layer("torpedo");
    public static final ModelLayerLocation HARPOON = layer("harpoon");
    public static final ModelLayerLocation DIVE_SCOOTER = layer("dive_scooter");

    public static final ModelLayerLocation MUSKET = layer("musket");
    public static final ModelLayerLocation HOODED_CLOAK = layer("hooded_cloak");
    public static final ModelLayerLocation ECHO = layer("echo");
    public static final ModelLayerLocation FREISCHUTZ = layer("freischutz");

    public static final ModelLayerLocation JELLYFISH = layer("jellyfish");
    public static final ModelLayerLocation SEA_OTTER = layer("sea_otter");
    public static final ModelLayerLocation VALLEY_WOLF = layer("valley_wolf");
    public static final ModelLayerLocation VALLEY_WOLF_ALPHA = layer("valley_wolf_alpha");
    /**
     * Each chess key has a builder of matching name in this class, createChessPawnLayer through
     * createChessQueenLayer, and BLACK_KING has createBlackKingLayer.
     */
    public static final ModelLayerLocation CHESS_PAWN = layer("chess_pawn");
    public static final ModelLayerLocation CHESS_KNIGHT = layer("chess_knight");
    public static final ModelLayerLocation CHESS_BISHOP = layer("chess_bishop");
    public static final ModelLayerLocation CHESS_ROOK = layer("chess_rook");
    public static final ModelLayerLocation CHESS_QUEEN = layer("chess_queen");
    public static final ModelLayerLocation BLACK_KING = layer("black_king");

    public static final ModelLayerLocation STAINED_SOLDIER = layer("stained_soldier");
    public static final ModelLayerLocation FROZEN_SAILOR = layer("frozen_sailor");
    public static final ModelLayerLocation BLIND_MINER = layer("blind_miner");
    public static final ModelLayerLocation STAR_GOLEM = layer("star_golem");
    public static final ModelLayerLocation KAEL = layer("kael");
    public static final ModelLayerLocation WRAITH = layer("wraith");
    public static final ModelLayerLocation CRAWLING_WRAITH = layer("crawling_wraith");

    /** Parent part and name of each of the 15 crystal parts on the Echo model. */
    public static final String[][] ECHO_CRYSTALS = {
        {"left_arm", "crystal_a_0"}, {"left_arm", "crystal_a_1"}, {"left_arm", "crystal_a_2"},
        {"left_arm", "crystal_a_3"}, {"left_arm", "crystal_a_4"}, {"body", "crystal_a_5"},
        {"head", "crystal_a_6"}, {"head", "crystal_a_7"}, {"body", "crystal_b_0"},
        {"body", "crystal_b_1"}, {"body", "crystal_b_2"}, {"right_arm", "crystal_b_3"},
        {"right_leg", "crystal_b_4"}, {"right_leg", "crystal_b_5"}, {"head", "crystal_b_6"}
    };

    /** Parent part and name of each of the 17 crystal parts on the Stained Soldier model. */
    public static final String[][] SOLDIER_CRYSTALS = {
        {"head", "crystal_a_0"}, {"head", "crystal_a_1"}, {"left_arm", "crystal_a_2"},
        {"left_arm", "crystal_a_3"}, {"body", "crystal_a_4"}, {"body", "crystal_a_5"},
        {"body", "crystal_a_6"}, {"right_leg", "crystal_a_7"}, {"head", "crystal_b_0"},
        {"head", "crystal_b_1"}, {"right_arm", "crystal_b_2"}, {"right_arm", "crystal_b_3"},
        {"right_arm", "crystal_b_4"}, {"body", "crystal_b_5"}, {"body", "crystal_b_6"},
        {"body", "crystal_b_7"}, {"left_leg", "crystal_b_8"}
    };

    /** Aim transforms (x, y, z, xRot, yRot, zRot) for the Freischütz. */
    public static final float[][] FREISCHUTZ_AIM = {
        {-6, -11.4F, 0, -1.25826F, -0.50276F, -0.15446F},   // right arm
        {6, -11.4F, 0, -1.43523F, 0.61266F, 0.07828F},      // left arm
        {-3, -10, -5, 0, 0, 0},
        {0, -13.6F, -0.4F, -0.25F, 0, 0}                    // head
    };

    /**
     * Private constructor: the class holds only static keys, tables and builders, so it is never
     * instantiated.
     */
    private ModModelLayers() {}

    /**
     * Shorthand for the single-layer case: layer("droplet") becomes new
     * ModelLayerLocation(AlroTro.id("droplet"), "main").
     */
    private static ModelLayerLocation layer(String name) {
        return layer(name, "main");
    }

    /**
     * Builds the key from the mod-scoped id for name and the given layer name; this form is for
     * one model name that needs several layers, as the Leviathan keys do.
     */
    private static ModelLayerLocation layer(String name, String part) {
        return new ModelLayerLocation(AlroTro.id(name), part);
    }

    /**
     * Returns a new, empty mesh on each call, so every create method gets its own root and no
     * parts carry over between layers.
     */
    private static MeshDefinition mesh() {
        return new MeshDefinition();
    }

    /**
     * Adds the child under name to parent and returns it so further children can hang from it. The
     * argument order (pose before cubes) differs from addOrReplaceChild, which this forwards to; a
     * second call with the same name on the same parent replaces the earlier child instead of
     * adding another. One builder can be passed for several parts here, and those parts then have
     * the same boxes and UV offsets.
     */
    private static PartDefinition part(PartDefinition parent, String name, PartPose pose, CubeListBuilder cubes) {
        return parent.addOrReplaceChild(name, cubes, pose);
    }

    /**
     * Builds a 128x64 humanoid mesh of seven body parts plus fifteen crystal parts. The rows of
     * ECHO_CRYSTALS list exactly these crystal parent/name pairs in call order, so a crystal
     * renamed or moved here needs the same change there. Limb pivots follow the usual humanoid
     * layout: arms at x ±5, y 2 and legs at x ±1.9, y 12, so a 12-tall leg box from y 0 ends at y
     * 24.
     */
    public static LayerDefinition createEchoLayer() {
        MeshDefinition root = mesh();
        PartDefinition r = root.getRoot();
        // Besides the plain 8x8x8 box, the head has two overlay boxes inflated by 0.3; inflation
        // grows a box by that amount on every side while keeping its texture size, so their faces
        // sit just outside the head box instead of on it.
        PartDefinition head = part(r, "head", PartPose.offset(0F, 0F, 0F), CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4F, -8F, -4F, 8F, 8F, 8F)
                .texOffs(14, 16).addBox(-4F, -8F, -4F, 8F, 3F, 8F, new CubeDeformation(0.3F))
                .texOffs(0, 28).addBox(-4F, -5F, 1F, 8F, 3F, 3F, new CubeDeformation(0.3F)));
        // The hat part has no cubes, so it draws nothing, but it still exists as a named child of
        // the root that can be looked up by name.
        part(r, "hat", PartPose.offset(0F, 0F, 0F), CubeListBuilder.create());
        // The body keeps the 8x12x4 torso box from y 0 to 12 and adds trim: a 0.25-inflated band
        // at y 10..13, a 0.35-inflated strip along the top, and a 6x11x1 plate from z -2.5 to
        // -1.5, half a unit in front of the torso face at z -2.
        PartDefinition body = part(r, "body", PartPose.offset(0F, 0F, 0F), CubeListBuilder.create()
                .texOffs(32, 0).addBox(-4F, 0F, -2F, 8F, 12F, 4F)
                .texOffs(46, 16).addBox(-4F, 10F, -2F, 8F, 3F, 4F, new CubeDeformation(0.25F))
                .texOffs(22, 28).addBox(-4F, 0F, -2F, 8F, 1F, 4F, new CubeDeformation(0.35F))
                .texOffs(0, 16).addBox(-3F, 1.5F, -2.5F, 6F, 11F, 1F));
        // The right arm box spans x -3..1 around a pivot at (-5, 2, 0), so in root space it runs
        // from x -8 to -4 and touches the torso's edge at -4; the 1-tall inflated box at y 3.5
        // rings the arm. The left arm mirrors it with x -1..3 at x +5.
        PartDefinition rightArm = part(r, "right_arm", PartPose.offset(-5F, 2F, 0F), CubeListBuilder.create()
                .texOffs(56, 0).addBox(-3F, -2F, -2F, 4F, 12F, 4F)
                .texOffs(46, 28).addBox(-3F, 3.5F, -2F, 4F, 1F, 4F, new CubeDeformation(0.3F)));
        PartDefinition leftArm = part(r, "left_arm", PartPose.offset(5F, 2F, 0F), CubeListBuilder.create()
                .texOffs(72, 0).addBox(-1F, -2F, -2F, 4F, 12F, 4F)
                .texOffs(62, 28).addBox(-1F, 3.5F, -2F, 4F, 1F, 4F, new CubeDeformation(0.3F)));
        // Legs pivot at y 12, the bottom of the torso. The inflated 3-tall box near the foot
        // starts at z -2.6, 0.6 ahead of the leg box, and its UV 70,16 differs from the left leg's
        // 86,16 so the two can be painted separately.
        PartDefinition rightLeg = part(r, "right_leg", PartPose.offset(-1.9F, 12F, 0F), CubeListBuilder.create()
                .texOffs(88, 0).addBox(-2F, 0F, -2F, 4F, 12F, 4F)
                .texOffs(70, 16).addBox(-2F, 9.3F, -2.6F, 4F, 3F, 4F, new CubeDeformation(0.3F)));
        part(r, "left_leg", PartPose.offset(1.9F, 12F, 0F), CubeListBuilder.create()
                .texOffs(104, 0).addBox(-2F, 0F, -2F, 4F, 12F, 4F)
                .texOffs(86, 16).addBox(-2F, 9.3F, -2.6F, 4F, 3F, 4F, new CubeDeformation(0.3F)));

        // Three crystal shapes are built once and handed to several parts. Each grows upward from
        // its pivot because every box has negative y: shard is a 2x3x2 base with a 1x2x1 tip above
        // it, reaching y -5.
        CubeListBuilder shard = CubeListBuilder.create()
                .texOffs(120, 0).addBox(-1, -3, -1, 2, 3, 2)
                .texOffs(122, 16).addBox(-0.5F, -5, -0.5F, 1, 2, 1);
        // small is a 1x2x1 stem with a 1-unit cap deflated by 0.15, so the cap shows 0.7 units per
        // side (1 - 2 x 0.15) and is narrower than the stem.
        CubeListBuilder small = CubeListBuilder.create()
                .texOffs(78, 28).addBox(-0.5F, -2, -0.5F, 1, 2, 1)
                .texOffs(82, 28).addBox(-0.5F, -3, -0.5F, 1, 1, 1, new CubeDeformation(-0.15F));
        // dagger is the largest shape: a 3x4x3 base with a 2x2x2 point, six units tall in all.
        CubeListBuilder dagger = CubeListBuilder.create()
                .texOffs(102, 16).addBox(-1.5F, -4, -1.5F, 3, 4, 3)
                .texOffs(114, 16).addBox(-1, -6, -1, 2, 2, 2);

        // Each crystal pose is relative to its parent's pivot, so the crystal follows that limb's
        // animation. In every crystal with a zRot, its sign matches the sign of the x offset, e.g.
        // +0.55 at x 2.6 here against -0.4 at x -1.6 for crystal_b_3.
        part(leftArm, "crystal_a_0", PartPose.offsetAndRotation(2.6F, -1.5F, 0F, 0, 0, 0.55F), shard);
        part(leftArm, "crystal_a_1", PartPose.offsetAndRotation(2.8F, 3F, -1.2F, -0.5F, 0, 1.1F), small);
        part(leftArm, "crystal_a_2", PartPose.offsetAndRotation(2.6F, 6.5F, 1.4F, 0.6F, 0, 1F), small);
        part(leftArm, "crystal_a_3", PartPose.offsetAndRotation(1, 4.5F, -2.2F, 1.2F, 0, 0.3F), small);
        // An xRot of 3.14159 (about pi) turns the dagger upside down, so its boxes, built upward
        // along negative y, point down from y 9.6, near the end of the 12-tall arm box (y -2..10).
        part(leftArm, "crystal_a_4", PartPose.offsetAndRotation(1, 9.6F, 0F, 3.14159F, 0, 0), dagger);
        part(body, "crystal_a_5", PartPose.offsetAndRotation(2.8F, 4F, -2.2F, 0.9F, 0, 0.5F), small);
        part(head, "crystal_a_6", PartPose.offsetAndRotation(3.6F, -6F, -1F, 0, 0, 0.6F), shard);
        part(head, "crystal_a_7", PartPose.offsetAndRotation(3F, -7.4F, 2F, -0.4F, 0, 0.4F), small);
        // The b_ crystals on the body sit on the back (z 2 to 2.2, back face at z 2) with negative
        // xRot, while crystal_a_5 sits on the front at z -2.2 with positive xRot, so front and
        // back crystals tilt in opposite directions.
        part(body, "crystal_b_0", PartPose.offsetAndRotation(-1, 4F, 2.2F, -0.9F, 0, -0.3F), dagger);
        part(body, "crystal_b_1", PartPose.offsetAndRotation(1.6F, 6.5F, 2.2F, -0.8F, 0, 0.4F), small);
        part(body, "crystal_b_2", PartPose.offsetAndRotation(-2.5F, 1.5F, 2F, -0.6F, 0, -0.6F), small);
        part(rightArm, "crystal_b_3", PartPose.offsetAndRotation(-1.6F, -2F, 0F, 0, 0, -0.4F), shard);
        part(rightLeg, "crystal_b_4", PartPose.offsetAndRotation(-2.2F, 4F, -1.2F, 0.5F, 0, -0.9F), small);
        part(rightLeg, "crystal_b_5", PartPose.offsetAndRotation(-1.4F, 7F, 2.2F, -0.7F, 0, -0.6F), small);
        part(head, "crystal_b_6", PartPose.offsetAndRotation(-3.4F, -7F, 1F, -0.3F, 0, -0.5F), small);
        // 128 wide by 64 tall; each box's unwrapped faces must fit inside. The shard base at 120,0
        // unwraps 2 x (2 + 2) = 8 wide and so ends exactly at the right edge, u 128.
        return LayerDefinition.create(root, 128, 64);
    }

    /**
     * Builds the Stained Soldier: the same seven humanoid part names as the Echo but thinner
     * 2-wide limbs and seventeen crystals, whose parent/name pairs appear in the same order in
     * SOLDIER_CRYSTALS. The hat is added first here, which changes only the order of the root's
     * children, not any pose.
     */
    public static LayerDefinition createStainedSoldierLayer() {
        MeshDefinition root = mesh();
        PartDefinition r = root.getRoot();
        // PartPose.ZERO is the zero offset and rotation that the Echo's hat spells out as
        // offset(0, 0, 0).
        part(r, "hat", PartPose.ZERO, CubeListBuilder.create());
        // The 0.45-inflated upper band and 0.3-inflated back box overlap the base head box;
        // inflation pushes their faces out past it by those amounts.
        PartDefinition head = part(r, "head", PartPose.offset(0F, 0F, 0F), CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4F, -8F, -4F, 8F, 8F, 8F)
                .texOffs(88, 0).addBox(-4F, -8F, -4F, 8F, 3F, 8F, new CubeDeformation(0.45F))
                .texOffs(64, 16).addBox(-4F, -5F, 0F, 8F, 3F, 4F, new CubeDeformation(0.3F)));
        // Torso trim stacks six boxes: base, a 0.35-inflated upper half (y 0..7), a 6x4x1 plate
        // 0.75 in front of the torso face (z -2.75), a belt band at y 9, a 2x2x1 box in front of
        // that band, and a 0.25-inflated lower band at y 10.5..13.5.
        PartDefinition body = part(r, "body", PartPose.offset(0F, 0F, 0F), CubeListBuilder.create()
                .texOffs(32, 0).addBox(-4F, 0F, -2F, 8F, 12F, 4F)
                .texOffs(0, 16).addBox(-4F, 0F, -2F, 8F, 7F, 4F, new CubeDeformation(0.35F))
                .texOffs(56, 27).addBox(-3F, 1.5F, -2.75F, 6F, 4F, 1F)
                .texOffs(70, 27).addBox(-4F, 9F, -2F, 8F, 1F, 4F, new CubeDeformation(0.3F))
                .texOffs(24, 34).addBox(-1F, 8.8F, -2.75F, 2F, 2F, 1F)
                .texOffs(88, 16).addBox(-4F, 10.5F, -2F, 8F, 3F, 4F, new CubeDeformation(0.25F)));
        // The arm box is 2x12x2 around the pivot (x -1..1), so the arm sits at x -6..-4 in root
        // space, touching the torso's edge. The 5x3x5 and 5x2x5 boxes near the top form a wide
        // shoulder: the upper one, inflated by 0.1, shows 5.2 across, and the lower one, deflated
        // by 0.2, shows 4.6, so it is the narrower of the two.
        PartDefinition rightArm = part(r, "right_arm", PartPose.offset(-5F, 2F, 0F), CubeListBuilder.create()
                .texOffs(56, 0).addBox(-1F, -2F, -1F, 2F, 12F, 2F)
                .texOffs(30, 34).addBox(-1F, 4F, -1F, 2F, 1F, 2F, new CubeDeformation(0.25F))
                .texOffs(94, 27).addBox(-1F, 6.5F, -1F, 2F, 3F, 2F, new CubeDeformation(0.4F))
                .texOffs(24, 16).addBox(-2.5F, -3F, -2.5F, 5F, 3F, 5F, new CubeDeformation(0.1F))
                .texOffs(0, 27).addBox(-2.5F, 0.2F, -2.5F, 5F, 2F, 5F, new CubeDeformation(-0.2F))
                .texOffs(102, 27).addBox(-2F, -3.6F, -2F, 4F, 1F, 4F, new CubeDeformation(-0.1F)));
        PartDefinition leftArm = part(r, "left_arm", PartPose.offset(5F, 2F, 0F), CubeListBuilder.create()
                .texOffs(72, 0).addBox(-1F, -2F, -1F, 2F, 12F, 2F)
                .texOffs(46, 34).addBox(-1F, 4F, -1F, 2F, 1F, 2F, new CubeDeformation(0.25F))
                .texOffs(118, 27).addBox(-1F, 6.5F, -1F, 2F, 3F, 2F, new CubeDeformation(0.4F))
                .texOffs(44, 16).addBox(-2.5F, -3F, -2.5F, 5F, 3F, 5F, new CubeDeformation(0.1F))
                .texOffs(20, 27).addBox(-2.5F, 0.2F, -2.5F, 5F, 2F, 5F, new CubeDeformation(-0.2F))
                .texOffs(0, 34).addBox(-2F, -3.6F, -2F, 4F, 1F, 4F, new CubeDeformation(-0.1F)));
        // Legs pivot at x ±2 here, against ±1.9 on the Echo. The 0.5-inflated 2x4x2 box at y 8..12
        // is the widest part of the leg at 3 units, and its z start of -1.2 puts it 0.2 ahead of
        // the leg box.
        PartDefinition rightLeg = part(r, "right_leg", PartPose.offset(-2F, 12F, 0F), CubeListBuilder.create()
                .texOffs(64, 0).addBox(-1F, 0F, -1F, 2F, 12F, 2F)
                .texOffs(38, 34).addBox(-1F, 5F, -1F, 2F, 1F, 2F, new CubeDeformation(0.25F))
                .texOffs(40, 27).addBox(-1F, 8F, -1.2F, 2F, 4F, 2F, new CubeDeformation(0.5F)));
        PartDefinition leftLeg = part(r, "left_leg", PartPose.offset(2F, 12F, 0F), CubeListBuilder.create()
                .texOffs(80, 0).addBox(-1F, 0F, -1F, 2F, 12F, 2F)
                .texOffs(54, 34).addBox(-1F, 5F, -1F, 2F, 1F, 2F, new CubeDeformation(0.25F))
                .texOffs(48, 27).addBox(-1F, 8F, -1.2F, 2F, 4F, 2F, new CubeDeformation(0.5F)));

        // small here is 2x3x2 with a 1x2x1 tip, reaching y -5 above its pivot; face is a 1x2x1
        // stem with a cap shrunk to 0.7 per side (1 - 2 x 0.15).
        CubeListBuilder small = CubeListBuilder.create()
                .texOffs(16, 34).addBox(-1F, -3F, -1F, 2F, 3F, 2F)
                .texOffs(62, 34).addBox(-0.5F, -5F, -0.5F, 1F, 2F, 1F);
        CubeListBuilder face = CubeListBuilder.create()
                .texOffs(66, 34).addBox(-0.5F, -2F, -0.5F, 1F, 2F, 1F)
                .texOffs(70, 34).addBox(-0.5F, -3F, -0.5F, 1F, 1F, 1F, new CubeDeformation(-0.15F));
        // As on the Echo, every crystal's zRot sign matches the side of its x offset, for instance
        // +0.6 at x 3.6 here and -0.8 at x -1.1 for crystal_a_7.
        part(head, "crystal_a_0", PartPose.offsetAndRotation(3.6F, -6F, -1.5F, 0, 0, 0.6F), small);
        part(head, "crystal_a_1", PartPose.offsetAndRotation(3F, -7.6F, 1.5F, -0.3F, 0, 0.4F), face);
        part(leftArm, "crystal_a_2", PartPose.offsetAndRotation(1.5F, -3.2F, 0.5F, 0, 0, 0.45F), small);
        part(leftArm, "crystal_a_3", PartPose.offsetAndRotation(2.3F, -2.4F, -1.6F, -0.4F, 0, 0.9F), face);
        part(body, "crystal_a_4", PartPose.offsetAndRotation(2.4F, 3.6F, -2.4F, 0.9F, 0, 0.4F), small);
        part(body, "crystal_a_5", PartPose.offsetAndRotation(3.4F, 6.5F, -2.2F, 0.8F, 0, 0.9F), face);
        part(body, "crystal_a_6", PartPose.offsetAndRotation(2F, 4F, 2.3F, -0.8F, 0, 0.3F), face);
        part(rightLeg, "crystal_a_7", PartPose.offsetAndRotation(-1.1F, 8F, -0.8F, 0.4F, 0, -0.8F), face);
        // crystal_b_0 to crystal_b_3 repeat crystal_a_0 to crystal_a_3 with x and zRot negated
        // (3.6/0.6 becomes -3.6/-0.6) and the left arm swapped for the right; changing one side's
        // pose without the other breaks that symmetry.
        part(head, "crystal_b_0", PartPose.offsetAndRotation(-3.6F, -6F, -1.5F, 0, 0, -0.6F), small);
        part(head, "crystal_b_1", PartPose.offsetAndRotation(-3F, -7.6F, 1.5F, -0.3F, 0, -0.4F), face);
        part(rightArm, "crystal_b_2", PartPose.offsetAndRotation(-1.5F, -3.2F, 0.5F, 0, 0, -0.45F), small);
        part(rightArm, "crystal_b_3", PartPose.offsetAndRotation(-2.3F, -2.4F, -1.6F, -0.4F, 0, -0.9F), face);
        // crystal_b_4 sits at y 7 on the right arm, inside the span y 6.5..9.5 of the arm's
        // 0.4-inflated 2x3x2 box.
        part(rightArm, "crystal_b_4", PartPose.offsetAndRotation(-1.1F, 7F, -0.6F, 0.5F, 0, -1F), face);
        part(body, "crystal_b_5", PartPose.offsetAndRotation(-0.6F, 7.6F, -2.4F, 1F, 0, -0.3F), small);
        part(body, "crystal_b_6", PartPose.offsetAndRotation(1.2F, 6.2F, -2.3F, 0.7F, 0, 0.6F), face);
        part(body, "crystal_b_7", PartPose.offsetAndRotation(-2F, 4F, 2.3F, -0.8F, 0, -0.3F), face);
        // crystal_b_8 on the left leg matches crystal_a_7 on the right leg only with x and zRot
        // negated (±1.1, ±0.8); their y values differ, 7 against 8.
        part(leftLeg, "crystal_b_8", PartPose.offsetAndRotation(1.1F, 7F, -0.8F, 0.4F, 0, 0.8F), face);
        // Same 128x64 texture size as the Echo.
        return LayerDefinition.create(root, 128, 64);
    }

    /**
     * Builds the Star Golem on a 128x128 texture. Head, body and both arms pivot at y -7, and the
     * legs pivot at y 11 with boxes running down to y 24. The arms pivot on the centre line with
     * their boxes pushed out to |x| 7.5..14.5, so an arm rotation swings the whole arm around the
     * torso's centre line instead of a shoulder point; each forearm is a child that bends at its
     * own pivot.
     */
    public static LayerDefinition createStarGolemLayer() {
        MeshDefinition root = mesh();
        PartDefinition r = root.getRoot();
        // The head pivot is 2 units ahead of the body's (z -2). Its 8x10x8 box spans y -12..-2
        // above the pivot, with a 9x2x2 bar 0.8 further forward and a 2x1x2 nub on top at y -13.
        part(r, "head", PartPose.offset(0F, -7F, -2F), CubeListBuilder.create()
                .texOffs(64, 23).addBox(-4, -12, -5.5F, 8, 10, 8)
                .texOffs(38, 80).addBox(-4.5F, -9.2F, -6.3F, 9, 2, 2)
                .texOffs(118, 57).addBox(-1, -13, -2.5F, 2, 1, 2));
        // An 18x12x11 block with a 19x2x12 slab over its top edge (y -2.8..-0.8) and two waist
        // boxes from y 9.4 down; the 0.5-inflated one shows 9 + 1 = 10 units wide.
        PartDefinition body = part(r, "body", PartPose.offset(0F, -7F, 0F), CubeListBuilder.create()
                .texOffs(0, 0).addBox(-9, -2, -6, 18, 12, 11)
                .texOffs(0, 57).addBox(-9.5F, -2.8F, -6.5F, 19, 2, 12)
                .texOffs(88, 42).addBox(-4.5F, 10, -3, 9, 5, 6, new CubeDeformation(0.5F))
                .texOffs(0, 71).addBox(-5, 9.4F, -3.5F, 10, 2, 7));
        // Five crystals hang off the body's back (z 4.5..5, back face at z 5) with negative xRot;
        // the main one is three stacked boxes reaching y -11 above its pivot.
        part(body, "crystal_main", PartPose.offsetAndRotation(0, 1, 5, -0.35F, 0, 0), CubeListBuilder.create()
                .texOffs(90, 57).addBox(-2, -6, -2, 4, 6, 4)
                .texOffs(26, 80).addBox(-1.5F, -9, -1.5F, 3, 3, 3)
                .texOffs(118, 42).addBox(-1, -11, -1, 2, 2, 2));
        // crystal_right and crystal_left share the same boxes and UVs; only their poses differ,
        // and they are not exact mirrors (x -4.5 against 4, y 2 against 1.5, zRot -0.45 against
        // 0.4).
        part(body, "crystal_right", PartPose.offsetAndRotation(-4.5F, 2, 4.5F, -0.25F, 0, -0.45F), CubeListBuilder.create()
                .texOffs(106, 57).addBox(-1.5F, -4, -1.5F, 3, 4, 3)
                .texOffs(118, 42).addBox(-1, -6, -1, 2, 2, 2));
        part(body, "crystal_left", PartPose.offsetAndRotation(4, 1.5F, 4.5F, -0.25F, 0, 0.4F), CubeListBuilder.create()
                .texOffs(106, 57).addBox(-1.5F, -4, -1.5F, 3, 4, 3)
                .texOffs(118, 42).addBox(-1, -6, -1, 2, 2, 2));
        // The two low crystals use the stem-and-cap shape, the cap deflated by 0.15 to 0.7 per
        // side.
        part(body, "crystal_low_r", PartPose.offsetAndRotation(-2.5F, 5, 5, -1.1F, 0, -0.3F), CubeListBuilder.create()
                .texOffs(120, 71).addBox(-0.5F, -2, -0.5F, 1, 2, 1)
                .texOffs(124, 71).addBox(-0.5F, -3, -0.5F, 1, 1, 1, new CubeDeformation(-0.15F)));
        part(body, "crystal_low_l", PartPose.offsetAndRotation(3, 6.5F, 5, -1.2F, 0, 0.4F), CubeListBuilder.create()
                .texOffs(120, 71).addBox(-0.5F, -2, -0.5F, 1, 2, 1)
                .texOffs(124, 71).addBox(-0.5F, -3, -0.5F, 1, 1, 1, new CubeDeformation(-0.15F)));
        // Leg boxes are off-centre (x -3.5..2.5), and the pivots at x -4 and 5 put the legs at x
        // -7.5..-1.5 and 1.5..7.5, symmetric about the centre line. Each runs from y -3 to 13
        // under a pivot at y 11, so the foot plate (y 11..13) ends at y 24; both legs share the
        // band UV 0,80.
        part(r, "right_leg", PartPose.offset(-4, 11, 0), CubeListBuilder.create()
                .texOffs(58, 0).addBox(-3.5F, -3, -3, 6, 16, 5)
                .texOffs(0, 80).addBox(-4, 4, -3.5F, 7, 2, 6)
                .texOffs(64, 71).addBox(-4, 11, -4.5F, 7, 2, 7));
        part(r, "left_leg", PartPose.offset(5, 11, 0), CubeListBuilder.create()
                .texOffs(80, 0).addBox(-3.5F, -3, -3, 6, 16, 5)
                .texOffs(0, 80).addBox(-4, 4, -3.5F, 7, 2, 6)
                .texOffs(92, 71).addBox(-4, 11, -4.5F, 7, 2, 7));
        // The right arm's boxes lie at x -14.5..-7.5 relative to a pivot on the centre line: a
        // 7x6x9 shoulder, a 7x1x8 band under it, and the 4x13x6 upper arm at x -13..-9, y
        // -2.5..10.5.
        PartDefinition rightArm = part(r, "right_arm", PartPose.offset(0, -7, 0), CubeListBuilder.create()
                .texOffs(96, 23).addBox(-14.5F, -4.5F, -4.5F, 7, 6, 9)
                .texOffs(34, 71).addBox(-14.5F, 1.2F, -4, 7, 1, 8)
                .texOffs(24, 23).addBox(-13, -2.5F, -3, 4, 13, 6));
        // The forearm pivots at (-11, 10, 0) in arm space, the middle of the upper arm's x range
        // and near its bottom at y 10.5, and is tilted by xRot -0.12; its 0.2-inflated 6x7x8 box
        // at y 12..19 is its widest part.
        part(rightArm, "right_forearm", PartPose.offsetAndRotation(-11, 10, 0, -0.12F, 0, 0), CubeListBuilder.create()
                .texOffs(102, 0).addBox(-2.5F, 0, -3.5F, 5, 12, 7)
                .texOffs(62, 57).addBox(-3, 9, -4, 6, 2, 8)
                .texOffs(32, 42).addBox(-3, 12, -4, 6, 7, 8, new CubeDeformation(0.2F)));
        // The left arm mirrors the right in x (boxes at 7.5..14.5, upper arm at 9..13) with its
        // own UVs for the shoulder and upper arm; the band under the shoulder reuses UV 34,71.
        PartDefinition leftArm = part(r, "left_arm", PartPose.offset(0, -7, 0), CubeListBuilder.create()
                .texOffs(0, 42).addBox(7.5F, -4.5F, -4.5F, 7, 6, 9)
                .texOffs(34, 71).addBox(7.5F, 1.2F, -4, 7, 1, 8)
                .texOffs(44, 23).addBox(9, -2.5F, -3, 4, 13, 6));
        // The pivot x of 11 mirrors the right's -11, and the same xRot -0.12 is used on both
        // sides, because mirroring across x leaves a rotation about the x axis unchanged.
        part(leftArm, "left_forearm", PartPose.offsetAndRotation(11, 10, 0, -0.12F, 0, 0), CubeListBuilder.create()
                .texOffs(0, 23).addBox(-2.5F, 0, -3.5F, 5, 12, 7)
                .texOffs(62, 57).addBox(-3, 9, -4, 6, 2, 8)
                .texOffs(60, 42).addBox(-3, 12, -4, 6, 7, 8, new CubeDeformation(0.2F)));
        // 128 tall because UVs reach past v 64, e.g. the 9x2x2 bar at 38,80 unwraps 2 + 2 = 4 tall
        // and ends at v 84.
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds Kael as a hierarchy under an empty hips part at y 12: the torso rises above the hips,
     * the head, cape, arms and crystals hang from the torso, and two thigh-and-shin legs hang from
     * the hips. Everything except the legs descends from the torso, so rotating it carries the
     * head, plume, cape, arms and sword along. Texture is 128x128.
     */
    public static LayerDefinition createKaelLayer() {
        MeshDefinition root = mesh();
        // hips has no cubes; it is only the pivot shared by the torso and both thighs.
        PartDefinition hips = part(root.getRoot(), "hips", PartPose.offset(0, 12, 0), CubeListBuilder.create());
        // Torso boxes run from y -12 to 0 above the hips pivot, plus plates hanging to y 9 in
        // front (z -2.75) and y 8 behind (z 1.85) and two 1x5x5 side plates at x -5.2..-4.2 and
        // 4.2..5.2. Both side plates use UV 12,33 and show the same texels.
        PartDefinition body = part(hips, "torso", PartPose.offset(0, 0, 0), CubeListBuilder.create()
                .texOffs(56, 0).addBox(-4, -12, -2, 8, 12, 4)
                .texOffs(40, 22).addBox(-4, -12, -2, 8, 7, 4, new CubeDeformation(0.5F))
                .texOffs(86, 51).addBox(-3, -10.5F, -2.95F, 6, 4, 1)
                .texOffs(32, 43).addBox(-4, -5, -2, 8, 3, 4, new CubeDeformation(0.4F))
                .texOffs(62, 51).addBox(-4, -1.6F, -2, 8, 1, 4, new CubeDeformation(0.6F))
                .texOffs(122, 22).addBox(-1, -2.1F, -3, 2, 2, 1)
                .texOffs(56, 43).addBox(-3, -13.2F, -2.5F, 6, 2, 5)
                .texOffs(112, 0).addBox(-2.5F, -1, -2.75F, 5, 10, 1)
                .texOffs(0, 33).addBox(-2.5F, -1, 1.85F, 5, 9, 1)
                .texOffs(12, 33).addBox(-5.2F, -1.2F, -2.5F, 1, 5, 5)
                .texOffs(12, 33).addBox(4.2F, -1.2F, -2.5F, 1, 5, 5));
        // Placed in torso space, so z 2.3 puts shard_back just behind the torso's back face at z
        // 2; xRot -1.05 tilts it steeply.
        part(body, "shard_back", PartPose.offsetAndRotation(2, -8.5F, 2.3F, -1.05F, 0, 0.35F), CubeListBuilder.create()
                .texOffs(0, 51).addBox(-1.5F, -4, -1.5F, 3, 4, 3)
                .texOffs(0, 58).addBox(-1, -6, -1, 2, 2, 2));
        // Stem-and-cap shape shared by three torso crystals; the cap, deflated by 0.15, is 0.7
        // units per side.
        CubeListBuilder small = CubeListBuilder.create()
                .texOffs(122, 33).addBox(-0.5F, -2, -0.5F, 1, 2, 1)
                .texOffs(124, 51).addBox(-0.5F, -3, -0.5F, 1, 1, 1, new CubeDeformation(-0.15F));
        part(body, "shard_back2", PartPose.offsetAndRotation(-0.4F, -10.5F, 2.3F, -0.8F, 0, -0.3F), small);
        part(body, "shard_back3", PartPose.offsetAndRotation(3.4F, -5.8F, 2.3F, -1.3F, 0, 0.7F), small);
        // shard_front is the only torso crystal on the front (z -2.6) and the only one with
        // positive xRot, opposite in sign to the back ones (-1.05, -0.8, -1.3).
        part(body, "shard_front", PartPose.offsetAndRotation(-1.6F, -7.6F, -2.6F, 1.25F, 0, 0.25F), small);
        // The head pivots at the top of the torso (y -12). Its only full-size box is inflated by
        // 0.75 and shows 9.5 wide (x -4.75..4.75); the 9.7-wide slab and the two 0.4-thin side
        // plates at x -5.15..-4.75 and 4.75..5.15 sit just outside that inflated surface.
        PartDefinition head = part(body, "head", PartPose.offset(0, -12, 0), CubeListBuilder.create()
                .texOffs(24, 0).addBox(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.75F))
                .texOffs(0, 22).addBox(-4.85F, -7.15F, -4.85F, 9.7F, 0.7F, 9.7F)
                .texOffs(90, 33).addBox(-5.15F, -3.65F, -4.95F, 0.4F, 4.2F, 4)
                .texOffs(90, 33).addBox(4.75F, -3.65F, -4.95F, 0.4F, 4.2F, 4)
                .texOffs(72, 33).addBox(-0.5F, -9.6F, -4.2F, 1, 1, 8, new CubeDeformation(0.15F)));
        // Shape for plume1 only; plume2 and plume3 get their own builders with different boxes.
        CubeListBuilder plume = CubeListBuilder.create().texOffs(24, 51).addBox(-0.5F, -3, 0, 1, 3, 4, new CubeDeformation(0.1F));
        // the plume segments are chained, each hanging from the previous one
        PartDefinition plume1 = part(head, "plume1", PartPose.offsetAndRotation(0, -9.4F, -2.6F, -0.15F, 0, 0), plume);
        // plume2 hangs at (0, -2, 3.6) in plume1's space, near the end of plume1's 4-long box (z
        // 0..4), and adds its own xRot. All three have zero yRot and zRot, so their x tilts add
        // along the chain: -0.15 - 0.65 - 0.75 = -1.55 at plume3.
        PartDefinition plume2 = part(plume1, "plume2", PartPose.offsetAndRotation(0, -2, 3.6F, -0.65F, 0, 0), CubeListBuilder.create()
                .texOffs(12, 51).addBox(-0.5F, -1.5F, 0, 1, 2, 5, new CubeDeformation(0.05F)));
        part(plume2, "plume3", PartPose.offsetAndRotation(0, -0.5F, 4.6F, -0.75F, 0, 0),
                CubeListBuilder.create().texOffs(52, 51).addBox(-0.5F, -1, 0, 1, 2, 4));
        // The cape is a torso child at the torso's top back (y -12, z 2); its 21-tall box reaches
        // y 9 in torso space, below the hips pivot at 0. The 12x1x2 bar across its top is its only
        // other box.
        part(body, "cape", PartPose.offset(0, -12, 2), CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.5F, 0, 0, 11, 21, 1)
                .texOffs(8, 58).addBox(-6, -0.6F, -0.4F, 12, 1, 2));

        // Arms are torso children at (±5, -10, 0), two units below the torso top. The right arm's
        // 4x12x4 box spans x -3..1, its two bands are inflated by 0.35 and 0.5, and the 6x3x7 and
        // 6x2x7 boxes at the top form its shoulder, the lower one deflated by 0.2.
        PartDefinition rightArm = part(body, "right_arm", PartPose.offset(-5, -10, 0), CubeListBuilder.create()
                .texOffs(80, 0).addBox(-3, -2, -2, 4, 12, 4)
                .texOffs(0, 43).addBox(-3, 3.5F, -2, 4, 4, 4, new CubeDeformation(0.35F))
                .texOffs(96, 43).addBox(-3, 7.6F, -2, 4, 3, 4, new CubeDeformation(0.5F))
                .texOffs(64, 22).addBox(-5, -3.6F, -3.5F, 6, 3, 7, new CubeDeformation(0.15F))
                .texOffs(24, 33).addBox(-4.7F, -0.6F, -3.2F, 6, 2, 7, new CubeDeformation(-0.2F))
                .texOffs(34, 51).addBox(-4, -4.4F, -2.5F, 4, 1, 5));
        // The sword hangs from the right arm at (-1, 9, 0), the middle of the arm's x range -3..1,
        // near its lower end; its single 1x6x1 box is centred on the pivot (y -3..3).
        part(rightArm, "sword", PartPose.offset(-1, 9, 0), CubeListBuilder.create()
                .texOffs(124, 0).addBox(-0.5F, -3, -0.5F, 1, 6, 1));

        // The left arm gets its own builder: the same 4x12x4 size but at x -1..3 to mirror the
        // right, other UVs, and shoulder boxes of 5x3x6, 5x2x6 and 3x1x4 against the right's
        // 6x3x7, 6x2x7 and 4x1x5, so the two sides are not exact mirrors.
        CubeListBuilder arm = CubeListBuilder.create()
                .texOffs(96, 0).addBox(-1, -2, -2, 4, 12, 4)
                .texOffs(16, 43).addBox(-1, 3.5F, -2, 4, 4, 4, new CubeDeformation(0.35F))
                .texOffs(112, 43).addBox(-1, 7.6F, -2, 4, 3, 4, new CubeDeformation(0.5F))
                .texOffs(50, 33).addBox(-1, -3.4F, -3.2F, 5, 3, 6, new CubeDeformation(0.15F))
                .texOffs(100, 33).addBox(-0.8F, -0.5F, -3, 5, 2, 6, new CubeDeformation(-0.2F))
                .texOffs(100, 51).addBox(0, -4.2F, -2.2F, 3, 1, 4);
        part(body, "left_arm", PartPose.offset(5, -10, 0), arm);

        // Builds both legs in one loop: i = 0 gives side -1.9 and the names right_thigh and
        // right_shin, i = 1 gives side 1.9 and the left names. Both legs use the same UVs and so
        // show the same texels.
        for (int i = 0; i < 2; i++) {
            float side = i == 0 ? -1.9F : 1.9F;
            PartDefinition leg = part(hips, i == 0 ? "right_thigh" : "left_thigh", PartPose.offset(side, 0, 0), CubeListBuilder.create()
                    .texOffs(90, 22).addBox(-2, 0, -2, 4, 6, 4)
                    .texOffs(114, 51).addBox(-2, 0.6F, -2.7F, 4, 4, 1, new CubeDeformation(0.1F)));
            // The shin hangs at y 6 in thigh space, the bottom of the 6-tall thigh box, so bending
            // the thigh carries the shin; with hips at 12 a straight leg's shin box ends at 12 + 6
            // + 6 = 24.
            part(leg, i == 0 ? "right_shin" : "left_shin", PartPose.offset(0, 6, 0), CubeListBuilder.create()
                    .texOffs(106, 22).addBox(-2, 0, -2, 4, 6, 4, new CubeDeformation(0.15F))
                    .texOffs(36, 58).addBox(-2, -1.2F, -2.7F, 4, 2, 1, new CubeDeformation(0.3F))
                    .texOffs(78, 43).addBox(-2, 4.3F, -3.2F, 4, 2, 5, new CubeDeformation(0.3F)));
        }
        // 128x128 texture, as for the Star Golem.
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds the Wraith with one body part as the hub: head, chest crystal, skirt and both long
     * arms are body children, so turning the body turns the whole figure. The body pivots at y 11
     * and its boxes rise to y -11.2 above it. Texture is 64x64.
     */
    public static LayerDefinition createWraithLayer() {
        MeshDefinition root = mesh();
        PartDefinition r = root.getRoot();
        // A 7x11x4 torso plus a 9x5x5 box over its top five units (y -11.2..-6.2) that is wider
        // and deeper than the torso on every side.
        PartDefinition body = part(r, "body", PartPose.offset(0, 11, 0), CubeListBuilder.create()
                .texOffs(32, 18).addBox(-3.5F, -11, -2, 7, 11, 4)
                .texOffs(26, 34).addBox(-4.5F, -11.2F, -2.5F, 9, 5, 5));
        CubeListBuilder chestShard = CubeListBuilder.create()
                .texOffs(60, 53).addBox(-0.5F, -2, -0.5F, 1, 2, 1)
                .texOffs(6, 59).addBox(-0.5F, -3, -0.5F, 1, 1, 1, new CubeDeformation(-0.15F));
        // xRot 1.5, close to a quarter turn, turns the crystal, built along -y, to lie nearly
        // along the z axis at z -2.3, just in front of the torso face at z -2.
        part(body, "chest_crystal", PartPose.offsetAndRotation(0, -6, -2.3F, 1.5F, 0, 0), chestShard);
        // The head part (kept in the local hood) sits on the body at y -11, 0.5 back. It pairs an
        // 8x8x8 box with a same-size copy inflated by 0.6, and its two 1x9x2 side boxes and 9x2x3
        // top box reach forward to z -6.8, ahead of the head box's face at z -4.
        PartDefinition hood = part(body, "head", PartPose.offset(0, -11, -0.5F), CubeListBuilder.create()
                .texOffs(16, 0).addBox(-4, -8, -4, 8, 8, 8)
                .texOffs(0, 18).addBox(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.6F))
                .texOffs(48, 0).addBox(-4.6F, -8.6F, -6.6F, 1, 9, 2)
                .texOffs(54, 0).addBox(3.6F, -8.6F, -6.6F, 1, 9, 2)
                .texOffs(18, 53).addBox(-4.6F, -9.2F, -6.8F, 9, 2, 3));
        // hood_tip is a head child at the back top (y -7.5, z 4.2) tilted by xRot -0.9; its second
        // box starts at z 3.5, inside the first (z 0..4), and runs on to 6.5.
        part(hood, "hood_tip", PartPose.offsetAndRotation(0, -7.5F, 4.2F, -0.9F, 0, 0), CubeListBuilder.create()
                .texOffs(0, 53).addBox(-2.5F, -1, 0, 5, 2, 4)
                .texOffs(42, 53).addBox(-1.5F, -0.6F, 3.5F, 3, 2, 3));
        // The skirt is a body child with a zero pose, so it moves only with the body. Below its
        // 8x6x5 block hang eight 2-wide strips, four in front (z -2.5) and four behind (z 1.5), 4
        // to 7 long, plus a 1x5x3 and a 1x6x3 strip on the two sides.
        part(body, "skirt", PartPose.offset(0, 0, 0), CubeListBuilder.create()
                .texOffs(0, 34).addBox(-4, 0, -2.5F, 8, 6, 5)
                .texOffs(36, 45).addBox(-4, 6, -2.5F, 2, 6, 1)
                .texOffs(54, 53).addBox(-2, 6, -2.5F, 2, 4, 1)
                .texOffs(24, 45).addBox(0, 6, -2.5F, 2, 7, 1)
                .texOffs(48, 45).addBox(2, 6, -2.5F, 2, 5, 1)
                .texOffs(54, 45).addBox(-4, 6, 1.5F, 2, 5, 1)
                .texOffs(30, 45).addBox(-2, 6, 1.5F, 2, 7, 1)
                .texOffs(0, 59).addBox(0, 6, 1.5F, 2, 4, 1)
                .texOffs(42, 45).addBox(2, 6, 1.5F, 2, 6, 1)
                .texOffs(54, 34).addBox(-4, 6, -1.5F, 1, 5, 3)
                .texOffs(54, 18).addBox(3, 6, -1.5F, 1, 6, 3));

        // Arms pivot at (±4.5, -9.5, 0), at the outer edge of the 9-wide upper box. The 2x16x2 arm
        // box runs from y -1 to 15, and three 1-wide boxes at y 15, deflated by 0.1, continue past
        // its end, the middle one 5 long and the outer two 4.
        part(body, "right_arm", PartPose.offset(-4.5F, -9.5F, 0F), CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.5F, -1, -1, 2, 16, 2)
                .texOffs(0, 45).addBox(-2, -1.2F, -1.5F, 3, 5, 3, new CubeDeformation(0.15F))
                .texOffs(60, 45).addBox(-1.9F, 15, -0.5F, 1, 4, 1, new CubeDeformation(-0.1F))
                .texOffs(60, 0).addBox(-1, 15, -0.5F, 1, 5, 1, new CubeDeformation(-0.1F))
                .texOffs(60, 45).addBox(-0.1F, 15, -0.5F, 1, 4, 1, new CubeDeformation(-0.1F)));
        // Same sizes as the right arm with every x shifted by +1 to mirror it across the pivot
        // (arm box -0.5..1.5 against -1.5..0.5); the three end boxes reuse the right arm's UVs
        // 60,45 and 60,0.
        part(body, "left_arm", PartPose.offset(4.5F, -9.5F, 0F), CubeListBuilder.create()
                .texOffs(8, 0).addBox(-0.5F, -1, -1, 2, 16, 2)
                .texOffs(12, 45).addBox(-1, -1.2F, -1.5F, 3, 5, 3, new CubeDeformation(0.15F))
                .texOffs(60, 45).addBox(-0.9F, 15, -0.5F, 1, 4, 1, new CubeDeformation(-0.1F))
                .texOffs(60, 0).addBox(0, 15, -0.5F, 1, 5, 1, new CubeDeformation(-0.1F))
                .texOffs(60, 45).addBox(0.9F, 15, -0.5F, 1, 4, 1, new CubeDeformation(-0.1F)));
        // Every UV above fits the 64x64 texture, e.g. the 9x2x3 box at 18,53 unwraps 2 x (9 + 3) =
        // 24 wide and 3 + 2 = 5 tall, ending at u 42 and v 58.
        return LayerDefinition.create(root, 64, 64);
    }

    /**
     * Builds the Crawling Wraith from an empty hips pivot at (0, 21.3, 4): the body rises from the
     * hips and carries the head, arms and crystals, while a short right stump and one full left
     * leg hang from the hips. Texture is 64x64.
     */
    public static LayerDefinition createCrawlingWraithLayer() {
        MeshDefinition root = mesh();
        // hips carries no cubes; it is only the shared pivot for the body and the two leg parts.
        PartDefinition hips = part(root.getRoot(), "hips", PartPose.offset(0, 21.3F, 4), CubeListBuilder.create());
        // An 8x12x4 box with a same-size copy inflated by 0.45 around it, both on y -12..0 above
        // the hips.
        PartDefinition body = part(hips, "body", PartPose.offset(0, 0, 0), CubeListBuilder.create()
                .texOffs(0, 16).addBox(-4, -12, -2, 8, 12, 4)
                .texOffs(24, 16).addBox(-4, -12, -2, 8, 12, 4, new CubeDeformation(0.45F)));
        // The large crystal (4x6x4, 3x3x3 and 2x2x2 stacked to y -11) sits on the back at z 2 with
        // xRot -1.25 and a small zRot of 0.2.
        part(body, "crystal", PartPose.offsetAndRotation(0.5F, -7, 2, -1.25F, 0, 0.2F), CubeListBuilder.create()
                .texOffs(24, 32).addBox(-2, -6, -2, 4, 6, 4)
                .texOffs(12, 43).addBox(-1.5F, -9, -1.5F, 3, 3, 3)
                .texOffs(56, 32).addBox(-1, -11, -1, 2, 2, 2));
        // Stem-and-cap shape shared by both small crystals; the cap is deflated by 0.15 to 0.7 per
        // side.
        CubeListBuilder smallCrystal = CubeListBuilder.create()
                .texOffs(60, 16).addBox(-0.5F, -2, -0.5F, 1, 2, 1)
                .texOffs(44, 43).addBox(-0.5F, -3, -0.5F, 1, 1, 1, new CubeDeformation(-0.15F));
        part(body, "crystal_small", PartPose.offsetAndRotation(-2.5F, -9.5F, 2.2F, -1, 0, -0.6F), smallCrystal);
        part(body, "crystal_small2", PartPose.offsetAndRotation(2.6F, -4.5F, 2.2F, -0.9F, 0, 0.7F), smallCrystal);
        // The head pivots at the top of the body (y -12) and, like the body, pairs a plain 8x8x8
        // box with a same-size copy, here inflated by 0.5.
        part(body, "head", PartPose.offset(0, -12, 0), CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8)
                .texOffs(32, 0).addBox(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.5F)));
        // right_stump is the only part in this mesh rotated on all three axes (1.45, -0.35, 0.1);
        // xRot 1.45 turns its 4-long box nearly a quarter turn off the vertical.
        part(hips, "right_stump", PartPose.offsetAndRotation(-2, 0, 0, 1.45F, -0.35F, 0.1F), CubeListBuilder.create()
                .texOffs(0, 43).addBox(-1.5F, 0, -1.5F, 3, 4, 3, new CubeDeformation(0.1F))
                .texOffs(36, 43).addBox(-0.5F, 3.5F, -0.5F, 1, 2, 1));
        // A straight, unrotated 3x12x3 leg at x 2, with a 0.15-inflated 3x2x3 box over its last
        // two units.
        part(hips, "left_leg", PartPose.offset(2, 0, 0), CubeListBuilder.create()
                .texOffs(48, 16).addBox(-1.5F, 0, -1.5F, 3, 12, 3)
                .texOffs(24, 43).addBox(-1.5F, 10, -1.5F, 3, 2, 3, new CubeDeformation(0.15F)));
        // Arms at (±5.5, -10, 0): a 3x8x3 upper box, a thinner 0.15-inflated 2x7x2 box from y 6.5,
        // and three 1x2x1 boxes at y 13.3 spaced 0.9 apart in x (-1.4, -0.5, 0.4), all three
        // sharing UV 40,43.
        part(body, "right_arm", PartPose.offset(-5.5F, -10, 0F), CubeListBuilder.create()
                .texOffs(0, 32).addBox(-1.5F, -1.5F, -1.5F, 3, 8, 3)
                .texOffs(40, 32).addBox(-1, 6.5F, -1, 2, 7, 2, new CubeDeformation(0.15F))
                .texOffs(40, 43).addBox(-1.4F, 13.3F, -0.5F, 1, 2, 1, new CubeDeformation(-0.1F))
                .texOffs(40, 43).addBox(-0.5F, 13.3F, -0.5F, 1, 2, 1, new CubeDeformation(-0.1F))
                .texOffs(40, 43).addBox(0.4F, 13.3F, -0.5F, 1, 2, 1, new CubeDeformation(-0.1F)));
        // The same box offsets as the right arm, with only the pivot x negated; only the two
        // larger boxes have their own UVs.
        part(body, "left_arm", PartPose.offset(5.5F, -10, 0F), CubeListBuilder.create()
                .texOffs(12, 32).addBox(-1.5F, -1.5F, -1.5F, 3, 8, 3)
                .texOffs(48, 32).addBox(-1, 6.5F, -1, 2, 7, 2, new CubeDeformation(0.15F))
                .texOffs(40, 43).addBox(-1.4F, 13.3F, -0.5F, 1, 2, 1, new CubeDeformation(-0.1F))
                .texOffs(40, 43).addBox(-0.5F, 13.3F, -0.5F, 1, 2, 1, new CubeDeformation(-0.1F))
                .texOffs(40, 43).addBox(0.4F, 13.3F, -0.5F, 1, 2, 1, new CubeDeformation(-0.1F)));
        return LayerDefinition.create(root, 64, 64);
    }

    /**
     * Builds the Freischütz on a 256x256 texture. An empty hips pivot carries both legs and a
     * slightly leaning torso; the torso carries coat parts, p5, p10, p11, the head with two
     * branching chains, both arms, and the rifle with its bolt. A separate orbit part on the root
     * holds seven orbs in a ring. FREISCHUTZ_AIM rows 0, 1 and 3 share the offsets of right_arm,
     * left_arm and head here, (-6, -11.4, 0), (6, -11.4, 0) and (0, -13.6, -0.4), with other
     * rotations.
     */
    public static LayerDefinition createFreischutzLayer() {
        MeshDefinition root = mesh();
        PartDefinition r = root.getRoot();
        // Empty pivot at y 11; the legs and the torso hang from it with zero y offset.
        PartDefinition hips = part(r, "hips", PartPose.offset(0, 11, 0), CubeListBuilder.create());
        // Both legs use identical boxes at x ±2.1: a 4x13x4 leg from y 0 to 13, ending at 11 + 13
        // = 24, a wider 4.6x7.2x5.4 box from y 6, a 5x1.2x5 band at y 5.2, and a thin strip on the
        // front.
        part(hips, "right_leg", PartPose.offset(-2.1F, -0, 0), CubeListBuilder.create()
                .texOffs(110, 0).addBox(-2, -0, -2, 4, 13, 4)
                .texOffs(174, 0).addBox(-2.3F, 6, -3.2F, 4.6F, 7.2F, 5.4F)
                .texOffs(220, 23).addBox(-2.5F, 5.2F, -2.5F, 5, 1.2F, 5)
                .texOffs(224, 34).addBox(-0.4F, 6.4F, -2.7F, 0.8F, 2.6F, 0.3F));
        part(hips, "left_leg", PartPose.offset(2.1F, -0, 0), CubeListBuilder.create()
                .texOffs(110, 0).addBox(-2, -0, -2, 4, 13, 4)
                .texOffs(174, 0).addBox(-2.3F, 6, -3.2F, 4.6F, 7.2F, 5.4F)
                .texOffs(220, 23).addBox(-2.5F, 5.2F, -2.5F, 5, 1.2F, 5)
                .texOffs(224, 34).addBox(-0.4F, 6.4F, -2.7F, 0.8F, 2.6F, 0.3F));
        // The torso leans by xRot -0.08 about the hips and its base box spans y -13..0. Two
        // columns of nine 1.2x1.4x0.4 plates step diagonally from (2.8, -12.7) to (-3.8, -2.7),
        // each step -0.825 in x and +1.25 in y, one in front at z -2.75 and one behind at z 2.35;
        // 0.5x0.7 studs sit on the first, third, fifth, seventh and ninth front plates.
        PartDefinition torso = part(hips, "torso", PartPose.offsetAndRotation(0, -0, 0, -0.08F, 0, 0), CubeListBuilder.create()
                .texOffs(84, 0).addBox(-4, -13, -2.2F, 8, 13, 4.4F)
                .texOffs(206, 23).addBox(-3, -13, -2.4F, 6, 7, 0.3F)
                .texOffs(44, 34).addBox(-0.4F, -6, -2.5F, 0.8F, 6, 0.3F)
                .texOffs(98, 41).addBox(-2.2F, -1.8F, -2.55F, 0.6F, 0.6F, 0.2F)
                .texOffs(98, 41).addBox(-2.2F, -3.2F, -2.55F, 0.6F, 0.6F, 0.2F)
                .texOffs(98, 41).addBox(-2.2F, -4.6F, -2.55F, 0.6F, 0.6F, 0.2F)
                .texOffs(98, 41).addBox(-2.2F, -6, -2.55F, 0.6F, 0.6F, 0.2F)
                .texOffs(84, 23).addBox(-4.4F, -1, -2.6F, 8.8F, 1.4F, 5.2F)
                .texOffs(8, 41).addBox(-0.9F, -1.1F, -2.8F, 1.8F, 1.6F, 0.3F)
                .texOffs(14, 41).addBox(2.8F, -12.7F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(102, 41).addBox(3.15F, -13.2F, -2.95F, 0.5F, 0.7F, 0.3F)
                .texOffs(14, 41).addBox(1.975F, -11.45F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(1.15F, -10.2F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(102, 41).addBox(1.5F, -10.7F, -2.95F, 0.5F, 0.7F, 0.3F)
                .texOffs(14, 41).addBox(0.325F, -8.95F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-0.5F, -7.7F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(102, 41).addBox(-0.15F, -8.2F, -2.95F, 0.5F, 0.7F, 0.3F)
                .texOffs(14, 41).addBox(-1.325F, -6.45F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-2.15F, -5.2F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(102, 41).addBox(-1.8F, -5.7F, -2.95F, 0.5F, 0.7F, 0.3F)
                .texOffs(14, 41).addBox(-2.975F, -3.95F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-3.8F, -2.7F, -2.75F, 1.2F, 1.4F, 0.4F)
                .texOffs(102, 41).addBox(-3.45F, -3.2F, -2.95F, 0.5F, 0.7F, 0.3F)
                .texOffs(14, 41).addBox(2.8F, -12.7F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(1.975F, -11.45F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(1.15F, -10.2F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(0.325F, -8.95F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-0.5F, -7.7F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-1.325F, -6.45F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-2.15F, -5.2F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-2.975F, -3.95F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(14, 41).addBox(-3.8F, -2.7F, 2.35F, 1.2F, 1.4F, 0.4F)
                .texOffs(74, 34).addBox(3.4F, -0.8F, -1.6F, 1.6F, 2.4F, 3)
                .texOffs(114, 23).addBox(-3.4F, -13.8F, -2.8F, 6.8F, 1.4F, 5.4F));
        // p5 sits at the torso's lower -x side (x -4.6, y -1) with a rotation on all three axes;
        // behind its 1.8x1.8 plate at z -2.8, its boxes narrow along z from 1.6 to 1.2 to 0.7
        // across.
        part(torso, "p5", PartPose.offsetAndRotation(-4.6F, -1, 0.5F, -0.26508F, -0.14216F, -0.48102F), CubeListBuilder.create()
                .texOffs(118, 34).addBox(-0.8F, -0.8F, -2.6F, 1.6F, 1.6F, 2.2F)
                .texOffs(180, 34).addBox(-0.6F, -0.6F, -0.4F, 1.2F, 1.2F, 1.6F)
                .texOffs(20, 41).addBox(-0.35F, -0.35F, 1.2F, 0.7F, 0.7F, 1.2F)
                .texOffs(8, 41).addBox(-0.9F, -0.9F, -2.8F, 1.8F, 1.8F, 0.4F));
        // coat tails
        part(torso, "coat_fr", PartPose.offsetAndRotation(-2, -0, -2.2F, -0.0995F, 0.00997F, 0.0995F), CubeListBuilder.create()
                .texOffs(246, 0).addBox(-2, 0, -0.1F, 4, 9, 0.6F)
                .texOffs(76, 41).addBox(-2, 8.8F, -0.1F, 4, 0.6F, 0.6F));
        // The back tails are longer than the front ones (10.5 against 9) and end in two 1.9-wide
        // boxes at different heights: here the -x one starts at y 10.4 and the +x one at 11.2.
        part(torso, "coat_br", PartPose.offsetAndRotation(-2, -0, 2.2F, 0.13956F, -0.01115F, 0.07922F), CubeListBuilder.create()
                .texOffs(236, 0).addBox(-2, 0, -0.5F, 4, 10.5F, 0.6F)
                .texOffs(26, 41).addBox(-2, 10.4F, -0.5F, 1.9F, 1.2F, 0.6F)
                .texOffs(26, 41).addBox(0.1F, 11.2F, -0.5F, 1.9F, 1.2F, 0.6F));
        // coat_fl is coat_fr mirrored across x: x offset 2 instead of -2, the same xRot, yRot and
        // zRot negated, and the same boxes and UVs.
        part(torso, "coat_fl", PartPose.offsetAndRotation(2, -0, -2.2F, -0.0995F, -0.00997F, -0.0995F), CubeListBuilder.create()
                .texOffs(246, 0).addBox(-2, 0, -0.1F, 4, 9, 0.6F)
                .texOffs(76, 41).addBox(-2, 8.8F, -0.1F, 4, 0.6F, 0.6F));
        // Mirrors coat_br the same way; its two end boxes swap heights (11.2 on the -x side, 10.4
        // on the +x side), which is what mirroring coat_br's pair across x gives.
        part(torso, "coat_bl", PartPose.offsetAndRotation(2, -0, 2.2F, 0.13956F, 0.01115F, -0.07922F), CubeListBuilder.create()
                .texOffs(236, 0).addBox(-2, 0, -0.5F, 4, 10.5F, 0.6F)
                .texOffs(26, 41).addBox(-2, 11.2F, -0.5F, 1.9F, 1.2F, 0.6F)
                .texOffs(26, 41).addBox(0.1F, 10.4F, -0.5F, 1.9F, 1.2F, 0.6F));
        // p10 sits at the torso top (y -13): a 12.4x4.5x6.6 block over the shoulders and six
        // 1.8-wide strips below it whose tops step 4.4, 5, 5.6 and then repeat, all sharing UV
        // 44,23.
        part(torso, "p10", PartPose.offset(0, -13, 0), CubeListBuilder.create()
                .texOffs(196, 0).addBox(-6.2F, -0, -3.2F, 12.4F, 4.5F, 6.6F)
                .texOffs(44, 23).addBox(-6.2F, 4.4F, -3.2F, 1.8F, 1.2F, 6.6F)
                .texOffs(44, 23).addBox(-4.1F, 5, -3.2F, 1.8F, 1.2F, 6.6F)
                .texOffs(44, 23).addBox(-2, 5.6F, -3.2F, 1.8F, 1.2F, 6.6F)
                .texOffs(44, 23).addBox(0.1F, 4.4F, -3.2F, 1.8F, 1.2F, 6.6F)
                .texOffs(44, 23).addBox(2.2F, 5, -3.2F, 1.8F, 1.2F, 6.6F)
                .texOffs(44, 23).addBox(4.3F, 5.6F, -3.2F, 1.8F, 1.2F, 6.6F));
        // p11 hangs from the upper front of the torso (z -2.8) as a 1.8x6x0.5 strip with a 0.8x0.8
        // square at its lower end (y 6).
        part(torso, "p11", PartPose.offsetAndRotation(-1.6F, -12.6F, -2.8F, 0.24828F, 0.02962F, -0.1163F), CubeListBuilder.create()
                .texOffs(38, 34).addBox(-0.9F, -0, -0.4F, 1.8F, 6, 0.5F)
                .texOffs(106, 41).addBox(-0.9F, 6, -0.4F, 0.8F, 0.8F, 0.5F));
        // The head sits at y -13.6, 0.6 above the torso box, 0.4 forward, tilted by xRot -0.1. A
        // 9.2x9x8.2 box encloses its 7.2-wide inner box, and the boxes in front reach to z -6.75;
        // each 1.6x1.4 plate at z -4.3 has a 0.8x0.8 square 0.05 in front of it.
        PartDefinition head = part(torso, "head", PartPose.offsetAndRotation(0, -13.6F, -0.4F, -0.1F, 0, 0), CubeListBuilder.create()
                .texOffs(126, 0).addBox(-3.6F, -7.4F, -3.6F, 7.2F, 7.4F, 7.2F)
                .texOffs(240, 23).addBox(-3.2F, -7, -4.2F, 6.4F, 5.6F, 0.8F)
                .texOffs(48, 34).addBox(-1.6F, -2.8F, -6.6F, 3.2F, 2.6F, 2.6F)
                .texOffs(236, 34).addBox(-1.1F, -3.2F, -6.2F, 2.2F, 0.6F, 2)
                .texOffs(86, 41).addBox(-1, -0.7F, -6.75F, 2, 0.6F, 0.2F)
                .texOffs(110, 41).addBox(-0.7F, -2.2F, -6.75F, 0.5F, 0.6F, 0.2F)
                .texOffs(110, 41).addBox(0.2F, -2.2F, -6.75F, 0.5F, 0.6F, 0.2F)
                .texOffs(32, 41).addBox(-2.6F, -5, -4.3F, 1.6F, 1.4F, 0.2F)
                .texOffs(32, 41).addBox(1, -5, -4.3F, 1.6F, 1.4F, 0.2F)
                .texOffs(102, 41).addBox(-2.2F, -4.7F, -4.35F, 0.8F, 0.8F, 0.1F)
                .texOffs(102, 41).addBox(1.4F, -4.7F, -4.35F, 0.8F, 0.8F, 0.1F)
                .texOffs(46, 0).addBox(-4.6F, -8.6F, -3.8F, 9.2F, 9, 8.2F)
                .texOffs(156, 34).addBox(-4.7F, -9.2F, -4.6F, 9.4F, 1.6F, 1.4F)
                .texOffs(78, 23).addBox(-4.7F, -7.8F, -4.6F, 1.4F, 8, 1)
                .texOffs(78, 23).addBox(3.3F, -7.8F, -4.6F, 1.4F, 8, 1));
        // hood_tail is a head child at y -7, z 4.4, the back face of the enclosing head box (-3.8
        // + 8.2), tilted by xRot -1.
        part(head, "hood_tail", PartPose.offsetAndRotation(0, -7, 4.4F, -1, 0, 0),
                CubeListBuilder.create().texOffs(20, 34).addBox(-2.2F, -1.2F, 0, 4.4F, 2.2F, 3.6F));
        // two mirrored branching chains on the head
        PartDefinition p14 = part(head, "p14", PartPose.offsetAndRotation(-2.6F, -8.2F, -1, 0.18054F, 0.08652F, -0.44216F), CubeListBuilder.create()
                .texOffs(102, 34).addBox(-0.5F, -5, -0.5F, 1, 5, 1));
        // Links start at the top of their parent's box: p14's box runs y -5..0, so p15 at y -5
        // starts at its tip, and p16 at y -4 starts at the tip of p15's 4-tall box. Rotations
        // compose down the tree, so changing p14's pose moves every link hung below it.
        PartDefinition p15 = part(p14, "p15", PartPose.offsetAndRotation(0, -5, 0, 0.23099F, 0.09649F, -0.3888F), CubeListBuilder.create()
                .texOffs(152, 34).addBox(-0.45F, -4, -0.45F, 0.9F, 4, 0.9F));
        part(p15, "p16", PartPose.offsetAndRotation(0, -4, 0, -0.08783F, 0.04788F, 0.4979F), CubeListBuilder.create()
                .texOffs(228, 34).addBox(-0.4F, -3, -0.4F, 0.8F, 3, 0.8F));
        // p17, p18 and p19 branch off partway along their parents, at y -2.8 on the 5-tall p14 and
        // at -2.2 and -3.6 on the 4-tall p15, not at the tips.
        part(p14, "p17", PartPose.offsetAndRotation(0, -2.8F, 0, 0.89017F, -0.15626F, 0.12535F), CubeListBuilder.create()
                .texOffs(232, 34).addBox(-0.35F, -2.8F, -0.35F, 0.7F, 2.8F, 0.7F));
        part(p15, "p18", PartPose.offsetAndRotation(0, -2.2F, 0, -0.12535F, 0.15626F, 0.89017F), CubeListBuilder.create()
                .texOffs(228, 34).addBox(-0.35F, -2.6F, -0.35F, 0.7F, 2.6F, 0.7F));
        part(p15, "p19", PartPose.offsetAndRotation(0, -3.6F, 0, 0.57889F, 0.16765F, -0.24997F), CubeListBuilder.create()
                .texOffs(68, 41).addBox(-0.3F, -2, -0.3F, 0.6F, 2, 0.6F));
        // p20 to p25 mirror p14 to p19 across x: x offset 2.6 instead of -2.6, xRot unchanged,
        // yRot and zRot negated, the same boxes and UVs, and matching parent links (p21 and p23 on
        // p20, p22, p24 and p25 on p21).
        PartDefinition p20 = part(head, "p20", PartPose.offsetAndRotation(2.6F, -8.2F, -1, 0.18054F, -0.08652F, 0.44216F), CubeListBuilder.create()
                .texOffs(102, 34).addBox(-0.5F, -5, -0.5F, 1, 5, 1));
        PartDefinition p21 = part(p20, "p21", PartPose.offsetAndRotation(0, -5, 0, 0.23099F, -0.09649F, 0.3888F), CubeListBuilder.create()
                .texOffs(152, 34).addBox(-0.45F, -4, -0.45F, 0.9F, 4, 0.9F));
        part(p21, "p22", PartPose.offsetAndRotation(0, -4, 0, -0.08783F, -0.04788F, -0.4979F), CubeListBuilder.create()
                .texOffs(228, 34).addBox(-0.4F, -3, -0.4F, 0.8F, 3, 0.8F));
        part(p20, "p23", PartPose.offsetAndRotation(0, -2.8F, 0, 0.89017F, 0.15626F, -0.12535F), CubeListBuilder.create()
                .texOffs(232, 34).addBox(-0.35F, -2.8F, -0.35F, 0.7F, 2.8F, 0.7F));
        part(p21, "p24", PartPose.offsetAndRotation(0, -2.2F, 0, -0.12535F, -0.15626F, -0.89017F), CubeListBuilder.create()
                .texOffs(228, 34).addBox(-0.35F, -2.6F, -0.35F, 0.7F, 2.6F, 0.7F));
        part(p21, "p25", PartPose.offsetAndRotation(0, -3.6F, 0, 0.57889F, -0.16765F, 0.24997F), CubeListBuilder.create()
                .texOffs(68, 41).addBox(-0.3F, -2, -0.3F, 0.6F, 2, 0.6F));

        // arms
        part(torso, "right_arm", PartPose.offsetAndRotation(-6, -11.4F, 0, -0.46416F, -0.18452F, -0.35127F), CubeListBuilder.create()
                .texOffs(158, 0).addBox(-2, -0, -2, 4, 12, 4)
                .texOffs(0, 34).addBox(-2.3F, 7, -2.3F, 4.6F, 2, 4.6F)
                .texOffs(158, 23).addBox(-1.8F, 8.8F, -1.8F, 3.6F, 4, 3.6F));
        // The left arm has the right arm's three boxes and UVs plus three 0.12x0.6x1.6 plates on
        // its outer face at x 2, stepping 1.6 apart (y 7, 5.4, 3.8). Its xRot of -1.34256 is
        // nearly three times the right arm's -0.46416.
        part(torso, "left_arm", PartPose.offsetAndRotation(6, -11.4F, 0, -1.34256F, 0.51861F, 0.11463F), CubeListBuilder.create()
                .texOffs(158, 0).addBox(-2, -0, -2, 4, 12, 4)
                .texOffs(0, 34).addBox(-2.3F, 7, -2.3F, 4.6F, 2, 4.6F)
                .texOffs(158, 23).addBox(-1.8F, 8.8F, -1.8F, 3.6F, 4, 3.6F)
                .texOffs(38, 41).addBox(2, 7, -0.8F, 0.12F, 0.6F, 1.6F)
                .texOffs(38, 41).addBox(2, 5.4F, -0.8F, 0.12F, 0.6F, 1.6F)
                .texOffs(38, 41).addBox(2, 3.8F, -0.8F, 0.12F, 0.6F, 1.6F));

        // The rifle is a torso child at (-2.5, -4, -4) with xRot -0.857 and yRot -1.003, so it
        // follows the torso's lean but not the arms. Its boxes run along z from -22.72 to about
        // 11.56; the longest, 0.96x0.96x21.44 at UV 0,0, spans z -22.72..-1.28. Boxes sharing UV
        // 114,41 or 122,41 show the same texels.
        PartDefinition rifle = part(torso, "rifle", PartPose.offsetAndRotation(-2.5F, -4, -4, -0.857F, -1.003F, 0), CubeListBuilder.create()
                .texOffs(84, 34).addBox(-0.88F, -0.4F, 5.44F, 1.76F, 2.48F, 2.08F)
                .texOffs(138, 34).addBox(-0.88F, -0.4F, 7.44F, 1.76F, 2.96F, 1.92F)
                .texOffs(94, 34).addBox(-0.88F, -0.4F, 9.28F, 1.76F, 3.44F, 1.84F)
                .texOffs(62, 34).addBox(-0.68F, -0.48F, 2.08F, 1.36F, 1.84F, 3.52F)
                .texOffs(246, 34).addBox(-0.64F, 1.28F, 2.88F, 1.28F, 0.72F, 1.92F)
                .texOffs(62, 23).addBox(-0.8F, -0.64F, -3.68F, 1.6F, 2.32F, 5.92F)
                .texOffs(0, 23).addBox(-0.8F, -0.64F, -12, 1.6F, 1.68F, 8.4F)
                .texOffs(174, 23).addBox(-0.72F, -0.64F, -17.92F, 1.44F, 1.28F, 6)
                .texOffs(140, 23).addBox(-0.64F, -1.2F, -11.36F, 1.28F, 0.56F, 6.88F)
                .texOffs(0, 41).addBox(-0.896F, 2.76F, 9.28F, 1.792F, 0.32F, 1.84F)
                .texOffs(0, 0).addBox(-0.48F, -1.6F, -22.72F, 0.96F, 0.96F, 21.44F)
                .texOffs(212, 34).addBox(-0.864F, -1.36F, -11.84F, 1.728F, 2.48F, 0.64F)
                .texOffs(212, 34).addBox(-0.784F, -1.6F, -15.36F, 1.568F, 2.32F, 0.64F)
                .texOffs(128, 34).addBox(-0.176F, -0.192F, -21.28F, 0.352F, 0.352F, 3.52F)
                .texOffs(44, 41).addBox(-0.4F, -1.92F, -5.12F, 0.8F, 0.4F, 1.76F)
                .texOffs(188, 34).addBox(-0.768F, -0.848F, -18.88F, 1.536F, 1.536F, 1.12F)
                .texOffs(50, 41).addBox(-0.24F, 0.12F, -19.84F, 0.48F, 0.48F, 1.12F)
                .texOffs(218, 34).addBox(-0.44F, -2.4F, -22.48F, 0.88F, 1.04F, 1.28F)
                .texOffs(190, 23).addBox(-0.64F, -1.76F, -3.36F, 1.28F, 1.44F, 5.28F)
                .texOffs(106, 34).addBox(-0.56F, 1.52F, -3.04F, 1.12F, 0.4F, 3.52F)
                .texOffs(196, 34).addBox(-0.4F, 1.72F, 0.32F, 0.8F, 0.28F, 2.08F)
                .texOffs(114, 41).addBox(-0.4F, 1.28F, 0.32F, 0.8F, 0.72F, 0.28F)
                .texOffs(114, 41).addBox(-0.4F, 1.28F, 2.12F, 0.8F, 0.72F, 0.28F)
                .texOffs(114, 41).addBox(-0.12F, 1.12F, 0.96F, 0.24F, 0.64F, 0.24F)
                .texOffs(146, 34).addBox(-0.928F, -0.48F, 11.08F, 1.856F, 3.6F, 0.48F)
                .texOffs(114, 41).addBox(0.88F, 0.64F, 7.84F, 0.08F, 0.72F, 0.72F)
                .texOffs(114, 41).addBox(-0.96F, -0.4F, -11.68F, 0.096F, 0.72F, 0.32F)
                .texOffs(114, 41).addBox(-0.32F, -2.56F, -5.28F, 0.64F, 0.8F, 0.64F)
                .texOffs(114, 41).addBox(-0.32F, -2.56F, 0.64F, 0.64F, 0.8F, 0.64F)
                .texOffs(22, 23).addBox(-0.56F, -3.52F, -6.72F, 1.12F, 1.12F, 8.96F)
                .texOffs(188, 34).addBox(-0.76F, -3.696F, -8.32F, 1.52F, 1.472F, 1.76F)
                .texOffs(188, 34).addBox(-0.68F, -3.64F, 2.08F, 1.36F, 1.36F, 1.12F)
                .texOffs(114, 41).addBox(-0.24F, -3.92F, -2.72F, 0.48F, 0.4F, 0.56F)
                .texOffs(114, 41).addBox(0.56F, -3.2F, -2.72F, 0.4F, 0.48F, 0.56F)
                .texOffs(56, 41).addBox(-0.6F, -3.56F, -5.36F, 1.2F, 1.2F, 0.4F)
                .texOffs(56, 41).addBox(-0.6F, -3.56F, 0.56F, 1.2F, 1.2F, 0.4F)
                .texOffs(56, 41).addBox(-0.8F, -3.736F, -6.64F, 1.6F, 1.552F, 0.24F)
                .texOffs(62, 41).addBox(-0.6F, -3.584F, -8.4F, 1.2F, 1.2F, 0.08F)
                .texOffs(118, 41).addBox(-0.48F, -3.44F, 3.2F, 0.96F, 0.96F, 0.04F)
                .texOffs(122, 41).addBox(0.8F, 0.16F, -9.6F, 0.08F, 0.32F, 0.8F)
                .texOffs(122, 41).addBox(0.8F, 0.16F, -8.16F, 0.08F, 0.32F, 0.8F)
                .texOffs(122, 41).addBox(0.8F, 0.16F, -6.72F, 0.08F, 0.32F, 0.8F)
                .texOffs(122, 41).addBox(0.8F, 0.16F, -5.28F, 0.08F, 0.32F, 0.8F)
                .texOffs(122, 41).addBox(0.8F, -0.08F, -8.88F, 0.08F, 0.24F, 0.24F)
                .texOffs(122, 41).addBox(0.8F, -0.08F, -6, 0.08F, 0.24F, 0.24F));
        // bolt is a rifle child 1.04 above the rifle pivot, so it follows the rifle and can also
        // be moved on its own; its main 4-long box spans z -2.08..1.92, and the side pieces sit on
        // the +x side only (x 0.32..1.76).
        part(rifle, "bolt", PartPose.offset(0, -1.04F, 0), CubeListBuilder.create()
                .texOffs(128, 34).addBox(-0.44F, -0.44F, -2.08F, 0.88F, 0.88F, 4)
                .texOffs(126, 41).addBox(-0.4F, -0.4F, 1.84F, 0.8F, 0.8F, 0.88F)
                .texOffs(126, 41).addBox(-0.12F, -1, 2.24F, 0.24F, 0.64F, 0.24F)
                .texOffs(92, 41).addBox(0.32F, -0.2F, 1.28F, 1.12F, 0.4F, 0.4F)
                .texOffs(72, 41).addBox(1.2F, -0, 1.28F, 0.4F, 1.04F, 0.4F)
                .texOffs(114, 41).addBox(1.04F, 1, 1.12F, 0.72F, 0.72F, 0.72F));

        // ring of orbs around the root
        PartDefinition orbit = part(r, "orbit", PartPose.offset(0, -2, 0), CubeListBuilder.create());
        // Each row is an orb pose (x, y, z, xRot, yRot, zRot) relative to the orbit pivot. The x/z
        // offsets lie on a circle of radius 11, e.g. sqrt(6.8584² + 8.6001²) = 11.0, at angles of
        // k x 0.8976 (2π/7), so the seven orbs are evenly spaced; y varies from -1.9358 to 1.8387,
        // tilting the ring, and rows with xRot and zRot of 3.14159 flip those orbs over.
        float[][] orb = {
            {11, 0, 0, 0, 0, 0}, {6.8584F, -1.8926F, 8.6001F, 0, -0.8976F, 0},
            {-2.4477F, 1.2237F, 10.7242F, 3.14159F, -1.3464F, 3.14159F},
            {-9.9107F, 1.1014F, 4.7727F, 3.14159F, -0.4488F, 3.14159F},
            {-9.9107F, -1.9358F, -4.7727F, 3.14159F, 0.4488F, 3.14159F},
            {-2.4477F, 0.1503F, -10.7242F, 3.14159F, 1.3464F, 3.14159F},
            {6.8584F, 1.8387F, -8.6001F, 0, 0.8976F, 0}
        };
        // Names come from the loop index, orb0 to orb6, so adding or removing a row of orb changes
        // the orb count with no other edit; every orb gets the same two boxes and UVs.
        for (int i = 0; i < orb.length; i++) {
            part(orbit, "orb" + i, PartPose.offsetAndRotation(orb[i][0], orb[i][1], orb[i][2], orb[i][3], orb[i][4], orb[i][5]), CubeListBuilder.create()
                    .texOffs(204, 34).addBox(-0.5F, -0.5F, -1.2F, 1, 1, 2.4F)
                    .texOffs(102, 41).addBox(-0.45F, -0.45F, -1.9F, 0.9F, 0.9F, 0.8F));
        }
        // UVs here reach u 246, e.g. the 4x9x0.6 coat box at 246,0 unwraps 2 x (4 + 0.6) = 9.2
        // wide and ends inside 256.
        return LayerDefinition.create(root, 256, 256);
    }

    /**
     * Builds the Valley Wolf on a 128x128 texture. One body part at y 14.5 carries the head (which
     * carries the jaw and ears), four legs and a two-part tail, so turning the body turns the
     * whole animal. The head is toward -z (z -6.4) and the tail toward +z (z 8.6).
     */
    public static LayerDefinition createValleyWolfLayer() {
        MeshDefinition root = mesh();
        // The body block spans z -1..8; the larger 8.4x8.2x6.2 box ahead of it (z -6.5..-0.3)
        // carries four 1.6x1.6x5 ridges on top at y -5.4, alternating between z -6 and -5.2. Six
        // 0.1-thin strips, three per side at x -3.08 and 2.98, each step up 1.2 and back 0.4.
        PartDefinition body = part(root.getRoot(), "body", PartPose.offset(0, 14.5F, 0), CubeListBuilder.create()
                .texOffs(32, 0).addBox(-3, -3, -1, 6, 6, 9)
                .texOffs(0, 16).addBox(-3.1F, -2.3F, 6.5F, 6.2F, 5.4F, 2.4F)
                .texOffs(88, 16).addBox(-2.6F, 2.4F, 0.5F, 5.2F, 1, 6)
                .texOffs(90, 25).addBox(-3.08F, 1.1F, 1, 0.1F, 0.5F, 3)
                .texOffs(90, 25).addBox(2.98F, 1.1F, 1, 0.1F, 0.5F, 3)
                .texOffs(90, 25).addBox(-3.08F, -0.1F, 1.4F, 0.1F, 0.5F, 3)
                .texOffs(90, 25).addBox(2.98F, -0.1F, 1.4F, 0.1F, 0.5F, 3)
                .texOffs(90, 25).addBox(-3.08F, -1.3F, 1.8F, 0.1F, 0.5F, 3)
                .texOffs(90, 25).addBox(2.98F, -1.3F, 1.8F, 0.1F, 0.5F, 3)
                .texOffs(0, 0).addBox(-4.2F, -4.6F, -6.5F, 8.4F, 8.2F, 6.2F)
                .texOffs(112, 0).addBox(-4, -5.4F, -6, 1.6F, 1.6F, 5)
                .texOffs(112, 0).addBox(-1.9F, -5.4F, -5.2F, 1.6F, 1.6F, 5)
                .texOffs(112, 0).addBox(0.2F, -5.4F, -6, 1.6F, 1.6F, 5)
                .texOffs(112, 0).addBox(2.3F, -5.4F, -5.2F, 1.6F, 1.6F, 5)
                .texOffs(60, 16).addBox(-4.3F, 3.2F, -6.2F, 8.6F, 1.4F, 5));

        // The head pivots at (0, -1.4, -6.4), at the front face of the body's front box (z -6.5).
        // Its boxes reach forward to z -10.8; the 0.4-wide boxes at y 2.2 and the 1.4x0.8 plates
        // at z -5.7 are pairs at mirrored x.
        PartDefinition head = part(body, "head", PartPose.offset(0, -1.4F, -6.4F), CubeListBuilder.create()
                .texOffs(62, 0).addBox(-3.2F, -3, -5.6F, 6.4F, 6, 5.6F)
                .texOffs(38, 16).addBox(-3.4F, -0.2F, -3.8F, 6.8F, 3.4F, 3.6F)
                .texOffs(20, 16).addBox(-1.5F, 0.4F, -10.6F, 3, 2.4F, 5.2F)
                .texOffs(26, 25).addBox(-1.3F, -0.3F, -10.2F, 2.6F, 0.8F, 4.6F)
                .texOffs(106, 25).addBox(-0.7F, -0.3F, -10.8F, 1.4F, 0.9F, 0.4F)
                .texOffs(118, 25).addBox(-1.2F, 2.2F, -10.5F, 0.4F, 0.9F, 0.4F)
                .texOffs(118, 25).addBox(0.8F, 2.2F, -10.5F, 0.4F, 0.9F, 0.4F)
                .texOffs(112, 25).addBox(-2.6F, -1.4F, -5.7F, 1.4F, 0.8F, 0.2F)
                .texOffs(112, 25).addBox(1.2F, -1.4F, -5.7F, 1.4F, 0.8F, 0.2F)
                .texOffs(122, 25).addBox(1.8F, -5.8F, -2.9F, 0.8F, 0.8F, 0.3F));
        // The jaw is its own head child at (0, 3, -5.8) with zero rotation, so it can rotate
        // separately; its two upright boxes sit at x -1..-0.6 and 0.6..1.
        part(head, "jaw", PartPose.offsetAndRotation(0, 3, -5.8F, 0, 0, 0), CubeListBuilder.create()
                .texOffs(42, 25).addBox(-1.4F, -0.1F, -4.4F, 2.8F, 0.8F, 4.4F)
                .texOffs(118, 25).addBox(-1, -0.65F, -4.3F, 0.4F, 0.6F, 0.4F)
                .texOffs(118, 25).addBox(0.6F, -0.65F, -4.3F, 0.4F, 0.6F, 0.4F));
        // The ears mirror each other across x: x ±2, the same xRot 0.14705, yRot and zRot negated,
        // identical boxes and UVs.
        part(head, "ear_r", PartPose.offsetAndRotation(-2, -3, -2.6F, 0.14705F, 0.02969F, -0.19781F), CubeListBuilder.create()
                .texOffs(70, 25).addBox(-1, -2.6F, -0.5F, 2, 2.6F, 1.2F)
                .texOffs(0, 32).addBox(-0.5F, -3.6F, -0.3F, 1, 1, 0.8F));
        part(head, "ear_l", PartPose.offsetAndRotation(2, -3, -2.6F, 0.14705F, -0.02969F, 0.19781F), CubeListBuilder.create()
                .texOffs(70, 25).addBox(-1, -2.6F, -0.5F, 2, 2.6F, 1.2F)
                .texOffs(0, 32).addBox(-0.5F, -3.6F, -0.3F, 1, 1, 0.8F));

        // Both front legs take this one builder and so get identical boxes and UVs; each back leg
        // gets its own builder with a taller 2.8x3.5x2.8 upper box (y -2.3..1.2) in place of the
        // front's 2.6x2.5x2.6.
        CubeListBuilder leg = CubeListBuilder.create()
                .texOffs(88, 0).addBox(-1.1F, -0, -1.1F, 2.2F, 7.5F, 2.2F)
                .texOffs(58, 25).addBox(-1.3F, -1, -1.3F, 2.6F, 2.5F, 2.6F)
                .texOffs(78, 25).addBox(-1.25F, 7.2F, -1.7F, 2.5F, 1, 2.8F);
        // Front legs sit at x ±1.8 and back legs at ±1.9, all 2 below the body pivot; z -4.8 puts
        // the front pair under the front box and z 6.6 the back pair under the rear of the body.
        part(body, "leg_fl", PartPose.offset(-1.8F, 2, -4.8F), leg);
        part(body, "leg_fr", PartPose.offset(1.8F, 2, -4.8F), leg);
        part(body, "leg_bl", PartPose.offset(-1.9F, 2, 6.6F), CubeListBuilder.create()
                .texOffs(100, 0).addBox(-1.1F, -0, -1.1F, 2.2F, 7.5F, 2.2F)
                .texOffs(14, 25).addBox(-1.4F, -2.3F, -1.4F, 2.8F, 3.5F, 2.8F)
                .texOffs(78, 25).addBox(-1.25F, 7.2F, -1.7F, 2.5F, 1, 2.8F));
        part(body, "leg_br", PartPose.offset(1.9F, 2, 6.6F), CubeListBuilder.create()
                .texOffs(100, 0).addBox(-1.1F, -0, -1.1F, 2.2F, 7.5F, 2.2F)
                .texOffs(14, 25).addBox(-1.4F, -2.3F, -1.4F, 2.8F, 3.5F, 2.8F)
                .texOffs(78, 25).addBox(-1.25F, 7.2F, -1.7F, 2.5F, 1, 2.8F));

        // The tail root is at z 8.6, between the body block's back (z 8) and the end of the rear
        // box (8.9), tilted by xRot -0.6; tail_tip hangs at z 3.8 near the end of the 4-long tail
        // box and adds xRot 0.3, for a net tilt of -0.3.
        PartDefinition tail = part(body, "tail", PartPose.offsetAndRotation(0, -1.8F, 8.6F, -0.6F, 0, 0),
                CubeListBuilder.create().texOffs(112, 16).addBox(-1.2F, -1.2F, 0, 2.4F, 2.4F, 4));
        part(tail, "tail_tip", PartPose.offsetAndRotation(0, -0, 3.8F, 0.3F, 0, 0), CubeListBuilder.create()
                .texOffs(0, 25).addBox(-1.4F, -1.4F, 0, 2.8F, 2.8F, 4)
                .texOffs(98, 25).addBox(-1, -1, 4, 2, 2, 1.4F));
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Differences from createValleyWolfLayer: the side strips move from UV 90,25 to 116,25; the
     * body gains three boxes; the head drops the wolf's box at 122,25, moves five small boxes to
     * UVs on row v 32 and gains two boxes; the jaw's two boxes, ear tips, paws (104,25) and tail
     * end (0,32) also change UVs. All pivots and poses match the wolf.
     */
    public static LayerDefinition createValleyWolfAlphaLayer() {
        // Same layout as the wolf, with different UVs for some cubes and a few extra cubes.
        MeshDefinition root = mesh();
        // Matches the wolf's body through the 8.6x1.4x5 box; the last three are added here: an
        // 8.8-wide band at z -5 reaching past the body's x ±4.2, and two stacked boxes at x
        // 3.6..4.6 and 3.8..4.4 on the +x side.
        PartDefinition body = part(root.getRoot(), "body", PartPose.offset(0, 14.5F, 0), CubeListBuilder.create()
                .texOffs(32, 0).addBox(-3, -3, -1, 6, 6, 9)
                .texOffs(0, 16).addBox(-3.1F, -2.3F, 6.5F, 6.2F, 5.4F, 2.4F)
                .texOffs(88, 16).addBox(-2.6F, 2.4F, 0.5F, 5.2F, 1, 6)
                .texOffs(116, 25).addBox(-3.08F, 1.1F, 1, 0.1F, 0.5F, 3)
                .texOffs(116, 25).addBox(2.98F, 1.1F, 1, 0.1F, 0.5F, 3)
                .texOffs(116, 25).addBox(-3.08F, -0.1F, 1.4F, 0.1F, 0.5F, 3)
                .texOffs(116, 25).addBox(2.98F, -0.1F, 1.4F, 0.1F, 0.5F, 3)
                .texOffs(116, 25).addBox(-3.08F, -1.3F, 1.8F, 0.1F, 0.5F, 3)
                .texOffs(116, 25).addBox(2.98F, -1.3F, 1.8F, 0.1F, 0.5F, 3)
                .texOffs(0, 0).addBox(-4.2F, -4.6F, -6.5F, 8.4F, 8.2F, 6.2F)
                .texOffs(112, 0).addBox(-4, -5.4F, -6, 1.6F, 1.6F, 5)
                .texOffs(112, 0).addBox(-1.9F, -5.4F, -5.2F, 1.6F, 1.6F, 5)
                .texOffs(112, 0).addBox(0.2F, -5.4F, -6, 1.6F, 1.6F, 5)
                .texOffs(112, 0).addBox(2.3F, -5.4F, -5.2F, 1.6F, 1.6F, 5)
                .texOffs(60, 16).addBox(-4.3F, 3.2F, -6.2F, 8.6F, 1.4F, 5)
                .texOffs(82, 25).addBox(-4.4F, 1.2F, -5, 8.8F, 1.2F, 1.4F)
                .texOffs(124, 25).addBox(3.6F, 2, -4.8F, 1, 1.4F, 1)
                .texOffs(124, 25).addBox(3.8F, 3.4F, -4.6F, 0.6F, 1.4F, 0.6F));

        // New against the wolf's head are the 0.5x3.6x0.3 strip at x -2.4 and the 1.4x0.8x0.25
        // plate at x -2.6, both on the -x side only; the plate covers the existing 1.4x0.8x0.2
        // plate at the same x and y, its face 0.05 further forward.
        PartDefinition head = part(body, "head", PartPose.offset(0, -1.4F, -6.4F), CubeListBuilder.create()
                .texOffs(62, 0).addBox(-3.2F, -3, -5.6F, 6.4F, 6, 5.6F)
                .texOffs(38, 16).addBox(-3.4F, -0.2F, -3.8F, 6.8F, 3.4F, 3.6F)
                .texOffs(20, 16).addBox(-1.5F, 0.4F, -10.6F, 3, 2.4F, 5.2F)
                .texOffs(26, 25).addBox(-1.3F, -0.3F, -10.2F, 2.6F, 0.8F, 4.6F)
                .texOffs(8, 32).addBox(-0.7F, -0.3F, -10.8F, 1.4F, 0.9F, 0.4F)
                .texOffs(26, 32).addBox(-1.2F, 2.2F, -10.5F, 0.4F, 0.9F, 0.4F)
                .texOffs(26, 32).addBox(0.8F, 2.2F, -10.5F, 0.4F, 0.9F, 0.4F)
                .texOffs(14, 32).addBox(-2.6F, -1.4F, -5.7F, 1.4F, 0.8F, 0.2F)
                .texOffs(14, 32).addBox(1.2F, -1.4F, -5.7F, 1.4F, 0.8F, 0.2F)
                .texOffs(78, 25).addBox(-2.4F, -3, -5.75F, 0.5F, 3.6F, 0.3F)
                .texOffs(20, 32).addBox(-2.6F, -1.4F, -5.75F, 1.4F, 0.8F, 0.25F));
        part(head, "jaw", PartPose.offsetAndRotation(0, 3, -5.8F, 0, 0, 0), CubeListBuilder.create()
                .texOffs(42, 25).addBox(-1.4F, -0.1F, -4.4F, 2.8F, 0.8F, 4.4F)
                .texOffs(26, 32).addBox(-1, -0.65F, -4.3F, 0.4F, 0.6F, 0.4F)
                .texOffs(26, 32).addBox(0.6F, -0.65F, -4.3F, 0.4F, 0.6F, 0.4F));
        part(head, "ear_r", PartPose.offsetAndRotation(-2, -3, -2.6F, 0.14705F, 0.02969F, -0.19781F), CubeListBuilder.create()
                .texOffs(70, 25).addBox(-1, -2.6F, -0.5F, 2, 2.6F, 1.2F)
                .texOffs(30, 32).addBox(-0.5F, -3.6F, -0.3F, 1, 1, 0.8F));
        part(head, "ear_l", PartPose.offsetAndRotation(2, -3, -2.6F, 0.14705F, -0.02969F, 0.19781F), CubeListBuilder.create()
                .texOffs(70, 25).addBox(-1, -2.6F, -0.5F, 2, 2.6F, 1.2F)
                .texOffs(30, 32).addBox(-0.5F, -3.6F, -0.3F, 1, 1, 0.8F));

        // Differs from the wolf's front-leg builder only in the paw UV, 104,25 instead of 78,25;
        // 78,25 is used by the head's new strip here.
        CubeListBuilder leg = CubeListBuilder.create()
                .texOffs(88, 0).addBox(-1.1F, -0, -1.1F, 2.2F, 7.5F, 2.2F)
                .texOffs(58, 25).addBox(-1.3F, -1, -1.3F, 2.6F, 2.5F, 2.6F)
                .texOffs(104, 25).addBox(-1.25F, 7.2F, -1.7F, 2.5F, 1, 2.8F);
        part(body, "leg_fl", PartPose.offset(-1.8F, 2, -4.8F), leg);
        part(body, "leg_fr", PartPose.offset(1.8F, 2, -4.8F), leg);
        part(body, "leg_bl", PartPose.offset(-1.9F, 2, 6.6F), CubeListBuilder.create()
                .texOffs(100, 0).addBox(-1.1F, -0, -1.1F, 2.2F, 7.5F, 2.2F)
                .texOffs(14, 25).addBox(-1.4F, -2.3F, -1.4F, 2.8F, 3.5F, 2.8F)
                .texOffs(104, 25).addBox(-1.25F, 7.2F, -1.7F, 2.5F, 1, 2.8F));
        part(body, "leg_br", PartPose.offset(1.9F, 2, 6.6F), CubeListBuilder.create()
                .texOffs(100, 0).addBox(-1.1F, -0, -1.1F, 2.2F, 7.5F, 2.2F)
                .texOffs(14, 25).addBox(-1.4F, -2.3F, -1.4F, 2.8F, 3.5F, 2.8F)
                .texOffs(104, 25).addBox(-1.25F, 7.2F, -1.7F, 2.5F, 1, 2.8F));

        // Tail poses match the wolf's; only the end box of tail_tip uses a different UV, 0,32,
        // which the wolf gives its ear tips.
        PartDefinition tail = part(body, "tail", PartPose.offsetAndRotation(0, -1.8F, 8.6F, -0.6F, 0, 0),
                CubeListBuilder.create().texOffs(112, 16).addBox(-1.2F, -1.2F, 0, 2.4F, 2.4F, 4));
        part(tail, "tail_tip", PartPose.offsetAndRotation(0, -0, 3.8F, 0.3F, 0, 0), CubeListBuilder.create()
                .texOffs(0, 25).addBox(-1.4F, -1.4F, 0, 2.8F, 2.8F, 4)
                .texOffs(0, 32).addBox(-1, -1, 4, 2, 2, 1.4F));
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds the chess pawn from one body part at y 24, where the other humanoid meshes here put
     * their feet, with every box at negative y so the piece stacks upward from its base to y -26.
     * The hand is a separate body child, so it can move while the body stays still. Texture
     * 128x128.
     */
    public static LayerDefinition createChessPawnLayer() {
        MeshDefinition root = mesh();
        // From the bottom: a 14x2x14 base, a wider 15x1x15 rim, a 12x1x12 step, then narrower and
        // wider boxes up to a 9x8x9 top block (y -25..-17) and a 7x1x7 cap; the 6x1x0.4 strip at z
        // -4.7 sits 0.2 in front of the top block's face at z -4.5.
        PartDefinition body = part(root.getRoot(), "body", PartPose.offset(0, 24, 0), CubeListBuilder.create()
                .texOffs(70, 0).addBox(-7, -2, -7, 14, 2, 14)
                .texOffs(0, 17).addBox(-7.5F, -3, -7.5F, 15, 1, 15)
                .texOffs(32, 33).addBox(-6, -4, -6, 12, 1, 12)
                .texOffs(60, 17).addBox(-5, -9, -5, 10, 5, 10)
                .texOffs(0, 33).addBox(-4, -15, -4, 8, 6, 8)
                .texOffs(80, 33).addBox(-5, -17, -5, 10, 2, 10)
                .texOffs(0, 0).addBox(-4.5F, -25, -4.5F, 9, 8, 9)
                .texOffs(100, 17).addBox(-3.5F, -26, -3.5F, 7, 1, 7)
                .texOffs(22, 47).addBox(-3, -22, -4.7F, 6, 1, 0.4F));
        // The hand pivots at (8, -13, -3), beside the body; a 1x1x16 box runs along z from -14 to
        // 2 through the 3x3x3 hand box, and a 2x2x3 block caps its far end at z -17..-14.
        part(body, "hand", PartPose.offset(8, -13, -3), CubeListBuilder.create()
                .texOffs(0, 47).addBox(-1.5F, -1.5F, -1.5F, 3, 3, 3)
                .texOffs(36, 47).addBox(-1.6F, -1.5F, -1.7F, 3.2F, 1, 1)
                .texOffs(36, 0).addBox(-0.5F, -0.5F, -14, 1, 1, 16)
                .texOffs(12, 47).addBox(-1, -1, -17, 2, 2, 3));
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds the chess knight as a chain body, neck, head, p4, so tilting the neck also moves the
     * head and p4. Texture 128x128.
     */
    public static LayerDefinition createChessKnightLayer() {
        MeshDefinition root = mesh();
        PartDefinition body = part(root.getRoot(), "body", PartPose.offset(0, 24, 0), CubeListBuilder.create()
                .texOffs(0, 42).addBox(-8, -2, -8, 16, 2, 16)
                .texOffs(0, 24).addBox(-8.5F, -3, -8.5F, 17, 1, 17)
                .texOffs(68, 24).addBox(-7, -4, -7, 14, 1, 14)
                .texOffs(80, 0).addBox(-5.5F, -11, -5.5F, 11, 7, 11)
                .texOffs(72, 42).addBox(-6, -11.5F, -6, 12, 1.5F, 12));
        // The neck stands on the base top (y -11), 1 unit back, leaning by xRot 0.3; its 8x13x8
        // box rises 13 units, with a 2x13x2 strip along its back at z 3.5..5.5.
        PartDefinition neck = part(body, "neck", PartPose.offsetAndRotation(0, -11, 1, 0.3F, 0, 0), CubeListBuilder.create()
                .texOffs(48, 0).addBox(-4, -13, -4, 8, 13, 8)
                .texOffs(64, 42).addBox(-1, -14, 3.5F, 2, 13, 2));
        // The head pivots at y -11 in neck space, two units below the neck box's top, and adds
        // xRot -0.15, giving a net x tilt against the body of 0.3 - 0.15 = 0.15. Its 8x8x16 box
        // reaches forward to z -14, and a 7x5x4 block under its front end reaches z -16.
        PartDefinition head = part(neck, "head", PartPose.offsetAndRotation(0, -11, 0, -0.15F, 0, 0), CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4, -4, -14, 8, 8, 16)
                .texOffs(0, 60).addBox(-3.5F, -0, -16, 7, 5, 4)
                .texOffs(22, 60).addBox(-4.1F, -1.5F, -9, 0.4F, 1, 4)
                .texOffs(22, 60).addBox(3.7F, -1.5F, -9, 0.4F, 1, 4));
        // p4 holds two 2x5x2 boxes on top of the head at x -3.5..-1.5 and 1.5..3.5, sharing UV
        // 120,42 and tilted together by xRot 0.3.
        part(head, "p4", PartPose.offsetAndRotation(0, -4, 0, 0.3F, 0, 0), CubeListBuilder.create()
                .texOffs(120, 42).addBox(-3.5F, -5, -1, 2, 5, 2)
                .texOffs(120, 42).addBox(1.5F, -5, -1, 2, 5, 2));
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds the chess bishop as a single body part with no children, so the piece only moves as
     * one rigid block. Texture 128x128.
     */
    public static LayerDefinition createChessBishopLayer() {
        MeshDefinition root = mesh();
        // The six 1.2x1.4x0.4 boxes sharing UV 120,19 climb a diagonal at z -4.3: each step moves
        // +1.1 in x and -1.6 in y, from (-3, -22.4) to (2.5, -30.4).
        part(root.getRoot(), "body", PartPose.offset(0, 24, 0), CubeListBuilder.create()
                .texOffs(72, 0).addBox(-7, -2, -7, 14, 2, 14)
                .texOffs(0, 19).addBox(-7.5F, -3, -7.5F, 15, 1, 15)
                .texOffs(60, 19).addBox(-6, -4, -6, 12, 1, 12)
                .texOffs(0, 0).addBox(-5, -13, -5, 10, 9, 10)
                .texOffs(0, 35).addBox(-4, -18, -4, 8, 5, 8)
                .texOffs(32, 35).addBox(-5, -19.5F, -5, 10, 1.5F, 10)
                .texOffs(40, 0).addBox(-4, -28.5F, -4, 8, 9, 8)
                .texOffs(72, 35).addBox(-3, -32.5F, -3, 6, 4, 6)
                .texOffs(108, 19).addBox(-1.5F, -35.5F, -1.5F, 3, 3, 3)
                .texOffs(120, 19).addBox(-3, -22.4F, -4.3F, 1.2F, 1.4F, 0.4F)
                .texOffs(120, 19).addBox(-1.9F, -24, -4.3F, 1.2F, 1.4F, 0.4F)
                .texOffs(120, 19).addBox(-0.8F, -25.6F, -4.3F, 1.2F, 1.4F, 0.4F)
                .texOffs(120, 19).addBox(0.3F, -27.2F, -4.3F, 1.2F, 1.4F, 0.4F)
                .texOffs(120, 19).addBox(1.4F, -28.8F, -4.3F, 1.2F, 1.4F, 0.4F)
                .texOffs(120, 19).addBox(2.5F, -30.4F, -4.3F, 1.2F, 1.4F, 0.4F));
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds the chess rook as one rigid body part on a 128x128 texture.
     */
    public static LayerDefinition createChessRookLayer() {
        MeshDefinition root = mesh();
        // The top carries eight 3x3.5x3 merlons, each with a 0.6-thick cap, on the 15x15 block (x
        // and z -7.5..7.5): the start values -7.5, -1.5 and 4.5 give spans -7.5..-4.5, -1.5..1.5
        // and 4.5..7.5, and every x/z pairing except the centre (-1.5, -1.5) is used. Merlons
        // share UV 56,49 and caps 68,49.
        part(root.getRoot(), "body", PartPose.offset(0, 24, 0), CubeListBuilder.create()
                .texOffs(0, 31).addBox(-8, -2, -8, 16, 2, 16)
                .texOffs(52, 0).addBox(-8.5F, -3, -8.5F, 17, 1, 17)
                .texOffs(0, 0).addBox(-6.5F, -21, -6.5F, 13, 18, 13)
                .texOffs(0, 49).addBox(-7, -11.5F, -7, 14, 1.5F, 14)
                .texOffs(64, 31).addBox(-7.5F, -24, -7.5F, 15, 3, 15)
                .texOffs(56, 49).addBox(-7.5F, -27.5F, -7.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(-7.5F, -28.1F, -7.5F, 3, 0.6F, 3)
                .texOffs(56, 49).addBox(-1.5F, -27.5F, -7.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(-1.5F, -28.1F, -7.5F, 3, 0.6F, 3)
                .texOffs(56, 49).addBox(4.5F, -27.5F, -7.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(4.5F, -28.1F, -7.5F, 3, 0.6F, 3)
                .texOffs(56, 49).addBox(-7.5F, -27.5F, 4.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(-7.5F, -28.1F, 4.5F, 3, 0.6F, 3)
                .texOffs(56, 49).addBox(-1.5F, -27.5F, 4.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(-1.5F, -28.1F, 4.5F, 3, 0.6F, 3)
                .texOffs(56, 49).addBox(4.5F, -27.5F, 4.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(4.5F, -28.1F, 4.5F, 3, 0.6F, 3)
                .texOffs(56, 49).addBox(-7.5F, -27.5F, -1.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(-7.5F, -28.1F, -1.5F, 3, 0.6F, 3)
                .texOffs(56, 49).addBox(4.5F, -27.5F, -1.5F, 3, 3.5F, 3)
                .texOffs(68, 49).addBox(4.5F, -28.1F, -1.5F, 3, 0.6F, 3)
                .texOffs(120, 0).addBox(-0.75F, -19, -6.8F, 1.5F, 5, 0.4F));
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds the chess queen: one body part with two hand children at mirrored x (±9, y -18, z -2)
     * that share boxes and UVs. Texture 128x128.
     */
    public static LayerDefinition createChessQueenLayer() {
        MeshDefinition root = mesh();
        // The eight 1.2x3.5x1.2 spikes sit on a ring: each centre is 0.6 in from its box corner,
        // so (2.6, -0.6) centres on (3.2, 0) and (1.663, 1.663) on (2.263, 2.263), both 3.2 from
        // the axis, at 45-degree steps. A 3x3x3 box tops the centre at y -38..-35.
        PartDefinition body = part(root.getRoot(), "body", PartPose.offset(0, 24, 0), CubeListBuilder.create()
                .texOffs(0, 19).addBox(-7, -2, -7, 14, 2, 14)
                .texOffs(68, 0).addBox(-7.5F, -3, -7.5F, 15, 1, 15)
                .texOffs(0, 35).addBox(-6, -4, -6, 12, 1, 12)
                .texOffs(0, 0).addBox(-5, -13, -5, 10, 9, 10)
                .texOffs(40, 0).addBox(-3.5F, -25, -3.5F, 7, 12, 7)
                .texOffs(88, 19).addBox(-5, -27, -5, 10, 2, 10)
                .texOffs(56, 19).addBox(-4, -34, -4, 8, 7, 8)
                .texOffs(80, 35).addBox(-3, -31.5F, -4.2F, 6, 1, 0.4F)
                .texOffs(72, 35).addBox(2.6F, -37.5F, -0.6F, 1.2F, 3.5F, 1.2F)
                .texOffs(72, 35).addBox(1.663F, -37.5F, 1.663F, 1.2F, 3.5F, 1.2F)
                .texOffs(72, 35).addBox(-0.6F, -37.5F, 2.6F, 1.2F, 3.5F, 1.2F)
                .texOffs(72, 35).addBox(-2.863F, -37.5F, 1.663F, 1.2F, 3.5F, 1.2F)
                .texOffs(72, 35).addBox(-3.8F, -37.5F, -0.6F, 1.2F, 3.5F, 1.2F)
                .texOffs(72, 35).addBox(-2.863F, -37.5F, -2.863F, 1.2F, 3.5F, 1.2F)
                .texOffs(72, 35).addBox(-0.6F, -37.5F, -3.8F, 1.2F, 3.5F, 1.2F)
                .texOffs(72, 35).addBox(1.663F, -37.5F, -2.863F, 1.2F, 3.5F, 1.2F)
                .texOffs(48, 35).addBox(-1.5F, -38, -1.5F, 3, 3, 3));
        part(body, "right_hand", PartPose.offset(9, -18, -2), CubeListBuilder.create()
                .texOffs(60, 35).addBox(-1.5F, -1.5F, -1.5F, 3, 3, 3)
                .texOffs(94, 35).addBox(-1.6F, -1.5F, -1.7F, 3.2F, 1, 1));
        part(body, "left_hand", PartPose.offset(-9, -18, -2), CubeListBuilder.create()
                .texOffs(60, 35).addBox(-1.5F, -1.5F, -1.5F, 3, 3, 3)
                .texOffs(94, 35).addBox(-1.6F, -1.5F, -1.7F, 3.2F, 1, 1));
        return LayerDefinition.create(root, 128, 128);
    }

    /**
     * Builds the Black King on a 256x256 texture: a single body part at y 24 carries the main
     * stack of boxes plus a cape and two hands, each a separate child that can move on its own.
     */
    public static LayerDefinition createBlackKingLayer() {
        MeshDefinition root = mesh();
        // The stack climbs from the 26x3x26 base to a 12x12x12 block at y -54..-42 and a 13x3x13
        // band above it. Six 2x3x2 posts stand on that band at x -6.5, -1 and 4.5 in the front and
        // back rows (z -6.5 and 4.5), and a 2x10x2 upright from y -67 to -57 is crossed by a 7x2x2
        // bar at y -64..-62.
        PartDefinition body = part(root.getRoot(), "body", PartPose.offset(0, 24, 0), CubeListBuilder.create()
                .texOffs(108, 36).addBox(-13, -3, -13, 26, 3, 26)
                .texOffs(0, 36).addBox(-13.5F, -4.5F, -13.5F, 27, 1.5F, 27)
                .texOffs(0, 65).addBox(-11, -6.5F, -11, 22, 2, 22)
                .texOffs(0, 0).addBox(-9, -26.5F, -8, 18, 20, 16)
                .texOffs(136, 65).addBox(-9.5F, -8, -8.5F, 19, 1.5F, 17)
                .texOffs(216, 0).addBox(-1, -26, -8.6F, 2, 18, 0.6F)
                .texOffs(160, 0).addBox(-7.5F, -39.5F, -6.5F, 15, 13, 13)
                .texOffs(0, 89).addBox(-10.5F, -42, -7.5F, 21, 4, 15)
                .texOffs(72, 89).addBox(-11, -38.5F, -8, 22, 1, 16)
                .texOffs(88, 65).addBox(-6, -54, -6, 12, 12, 12)
                .texOffs(208, 65).addBox(-5, -51.5F, -6.6F, 10, 8, 0.6F)
                .texOffs(44, 108).addBox(-4, -49, -7, 3, 1, 0.5F)
                .texOffs(44, 108).addBox(1, -49, -7, 3, 1, 0.5F)
                .texOffs(148, 89).addBox(-6.5F, -57, -6.5F, 13, 3, 13)
                .texOffs(238, 89).addBox(-6.5F, -60, -6.5F, 2, 3, 2)
                .texOffs(238, 89).addBox(-6.5F, -60, 4.5F, 2, 3, 2)
                .texOffs(238, 89).addBox(-1, -60, -6.5F, 2, 3, 2)
                .texOffs(238, 89).addBox(-1, -60, 4.5F, 2, 3, 2)
                .texOffs(238, 89).addBox(4.5F, -60, -6.5F, 2, 3, 2)
                .texOffs(238, 89).addBox(4.5F, -60, 4.5F, 2, 3, 2)
                .texOffs(212, 36).addBox(-1, -67, -1, 2, 10, 2)
                .texOffs(0, 108).addBox(-3.5F, -64, -1, 7, 2, 2)
                .texOffs(250, 0).addBox(-0.8F, -61.1F, -1.2F, 1.6F, 1.6F, 0.4F));
        // The cape hangs from the back at (0, -40, 7), tilted by xRot -0.12; a 19x33x0.4 sheet
        // lies against the -z face of its 20x34x1.5 main box (z -0.4..0 against 0..1.5).
        part(body, "cape", PartPose.offsetAndRotation(0, -40, 7, -0.12F, 0, 0), CubeListBuilder.create()
                .texOffs(68, 0).addBox(-10, -0, 0, 20, 34, 1.5F)
                .texOffs(120, 0).addBox(-9.5F, 0.5F, -0.4F, 19, 33, 0.4F));
        // right_hand at (16, -30, -5) holds a 1.6-thick shaft 34 long (y -18..16) centred on the
        // hand, a 5x3x5 collar at y -21..-18, and above it a 6-long piece with a 5-wide crossbar
        // at y -25.1.
        part(body, "right_hand", PartPose.offset(16, -30, -5), CubeListBuilder.create()
                .texOffs(208, 89).addBox(-1.5F, -1.5F, -1.5F, 3, 3, 3)
                .texOffs(246, 89).addBox(-1.6F, -1.5F, -1.7F, 3.2F, 1, 1)
                .texOffs(112, 0).addBox(-0.8F, -18, -0.8F, 1.6F, 34, 1.6F)
                .texOffs(230, 65).addBox(-2.5F, -21, -2.5F, 5, 3, 5)
                .texOffs(200, 89).addBox(-0.8F, -27, -0.8F, 1.6F, 6, 1.6F)
                .texOffs(18, 108).addBox(-2.5F, -25.1F, -0.8F, 5, 1.6F, 1.6F));
        // left_hand mirrors the right in x (-16) but sits two units lower (y -28); it carries a
        // 7x7x7 block above the hand (y -9..-2) wrapped by a 7.4-wide band, a 4x4 plate on its
        // front, and a small upright with a crossbar on top (y -13..-9).
        part(body, "left_hand", PartPose.offset(-16, -28, -5), CubeListBuilder.create()
                .texOffs(208, 89).addBox(-1.5F, -1.5F, -1.5F, 3, 3, 3)
                .texOffs(246, 89).addBox(-1.6F, -1.5F, -1.7F, 3.2F, 1, 1)
                .texOffs(222, 0).addBox(-3.5F, -9, -3.5F, 7, 7, 7)
                .texOffs(220, 36).addBox(-3.7F, -6, -3.7F, 7.4F, 1.2F, 7.4F)
                .texOffs(228, 89).addBox(-2, -7, -3.8F, 4, 4, 0.4F)
                .texOffs(220, 89).addBox(-0.6F, -13, -0.6F, 1.2F, 4, 1.2F)
                .texOffs(32, 108).addBox(-1.8F, -12, -0.6F, 3.6F, 1.2F, 1.2F));
        // UVs reach u 250, where the 1.6x1.6x0.4 box at 250,0 unwraps 2 x (1.6 + 0.4) = 4 wide and
        // ends at u 254, inside 256.
        return LayerDefinition.create(root, 256, 256);
    }

}
