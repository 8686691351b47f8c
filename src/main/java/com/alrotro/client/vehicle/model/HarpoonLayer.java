/*
 * Builds a long model as a tree of cuboid parts and returns it as a LayerDefinition sized for a
 * 128 by 32 texture. create makes an empty mesh, hangs a root with no boxes from it, and hands
 * that root to addDetailParts. That method attaches one part holding a shaft along z and two end
 * pieces, then adds many small boxes under it. The small boxes are placed symmetrically around the
 * z axis: seven rings of eight near the negative end, four angled pieces carried by rotated
 * pivots, and four thin plates at z 15. A scratch map keyed by part name is how addDetailParts
 * gets back to a parent after each addition.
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
 * Builds the mesh for a harpoon model from static data, so the class holds no state. PARTS lists
 * "detail", the only child that addDetailParts registers by that name.
 */
public final class HarpoonLayer {
    /**
     * This name must stay equal to the key and child name used in addDetailParts. Renaming one
     * without the other breaks any lookup of the part by this string.
     */
    public static final String[] PARTS = {"detail"};

    /**
     * Each call starts from a new MeshDefinition, so callers get an independent definition every
     * time and nothing built here is cached between calls.
     */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        // The root carries no boxes and only sets the origin for everything below it. Its y offset
        // of 24 shifts the whole model 24 units along y, so all detail coordinates are relative to
        // that point rather than to the mesh origin.
        PartDefinition root = mesh.getRoot().addOrReplaceChild("root", CubeListBuilder.create(),
            PartPose.offset(0.0F, 24.000000F, 0.000000F));
        // The map lives only for this call. It lets addDetailParts fetch parents by name, and
        // nothing reads it afterwards.
        addDetailParts(new HashMap<>(), root);
        // 128 by 32 is the texture size that every texOffs below indexes into. The shaft shows how
        // full it is: a cube unwrapped at texOffs(0, 0) spans 2 × (depth + width) = 2 × (28.5714 +
        // 1.4286) = 60 across and depth + height = 30 down, which just fits the height of 32.
        // Every other texOffs here starts at u 60 or beyond, clear of that patch. Growing a box or
        // moving its texOffs can push its patch past the edge or onto another one.
        return LayerDefinition.create(mesh, 128, 32);
    }

    /**
     * Needs a mutable map, because it stores into the map before reading from it, and a parent
     * that will receive the single child named detail. If the map already holds detail, the put
     * replaces it, so the lookups below reach the part made on the next line. Everything else is
     * attached to detail or to pivots under it, never to parent directly.
     */
    private static void addDetailParts(Map<String, PartDefinition> map, PartDefinition parent) {
        // part is reassigned as the method runs, first to detail and later to each pivot. Which
        // parent a bare part.addOrReplaceChild call uses therefore depends on the most recent
        // assignment above it.
        PartDefinition part;

        // The assignment inside the argument stores the new child in the map and in part at once.
        // The three boxes meet end to end along z: the shaft runs from -11.4286 to -11.4286 +
        // 28.5714 = 17.1428, the 2 by 2 block spans 17.1429 to 18.0, and the small box runs from
        // 18.0 to 19.1429. Each is centred in x, so moving one box's z start without the others
        // opens a gap or an overlap.
        map.put("detail",
        part = parent.addOrReplaceChild("detail",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.714300F, -0.714300F, -11.428600F, 1.428600F, 1.428600F, 28.571400F)
                .texOffs(109, 4).addBox(-1.000000F, -1.000000F, 17.142900F, 2.000000F, 2.000000F, 0.857100F)
                .texOffs(105, 13).addBox(-0.428600F, 0.714300F, 18.000000F, 0.857100F, 0.571400F, 1.142900F),
            PartPose.offset(0.000000F, 0.000000F, 0.000000F)));

        // The first ring of eight boxes sits at z -11.9048, beyond the shaft's negative end at
        // -11.4286. This lookup must come after the put above; with no detail entry the map
        // returns null and the chained call throws. Each box is centred on its pivot in x and z
        // and extends 0.7143 along its own y, and the z rotation turns that direction to suit the
        // box's place around the axis.
        part = map.get("detail");
        part.addOrReplaceChild("n91",
            CubeListBuilder.create().texOffs(115, 4).addBox(-0.976200F, 0.000000F, -0.507100F, 1.952400F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(0.000000F, -1.666700F, -11.904800F, 0.099700F, 0.000000F, 0.000000F));

        // Mirrors n91 across the axis: opposite y offset and a half turn (3.1416) about z, with
        // the same 0.0997 tilt about x.
        part = map.get("detail");
        part.addOrReplaceChild("n92",
            CubeListBuilder.create().texOffs(121, 4).addBox(-0.976200F, 0.000000F, -0.507100F, 1.952400F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(0.000000F, 1.666700F, -11.904800F, 0.099700F, 0.000000F, -3.141600F));

        // n93 and n94 repeat the pair on the x axis with turns of -1.5708 and 1.5708 about z, so
        // the four axis boxes sit a quarter turn apart.
        part = map.get("detail");
        part.addOrReplaceChild("n93",
            CubeListBuilder.create().texOffs(115, 6).addBox(-0.976200F, 0.000000F, -0.507100F, 1.952400F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(-1.666700F, 0.000000F, -11.904800F, 0.099700F, 0.000000F, -1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n94",
            CubeListBuilder.create().texOffs(121, 6).addBox(-0.976200F, 0.000000F, -0.507100F, 1.952400F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(1.666700F, 0.000000F, -11.904800F, 0.099700F, 0.000000F, 1.570800F));

        // The next four fill the diagonals, with offsets of ±1.3214 on both x and y and z turns of
        // ±0.7854 and ±2.3562, so the ring has a box every eighth of a turn. The diagonal boxes
        // are narrower (1.4051 against 1.9524) and tilt slightly more, 0.1057 instead of 0.0997.
        part = map.get("detail");
        part.addOrReplaceChild("n95",
            CubeListBuilder.create().texOffs(66, 9).addBox(-0.702500F, 0.000000F, -0.507400F, 1.405100F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(-1.321400F, -1.321400F, -11.904800F, 0.105700F, 0.000000F, -0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n96",
            CubeListBuilder.create().texOffs(71, 9).addBox(-0.702500F, 0.000000F, -0.507400F, 1.405100F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(1.321400F, -1.321400F, -11.904800F, 0.105700F, 0.000000F, 0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n97",
            CubeListBuilder.create().texOffs(76, 9).addBox(-0.702500F, 0.000000F, -0.507400F, 1.405100F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(-1.321400F, 1.321400F, -11.904800F, 0.105700F, 0.000000F, -2.356200F));

        part = map.get("detail");
        part.addOrReplaceChild("n98",
            CubeListBuilder.create().texOffs(81, 9).addBox(-0.702500F, 0.000000F, -0.507400F, 1.405100F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(1.321400F, 1.321400F, -11.904800F, 0.105700F, 0.000000F, 2.356200F));

        // Each later ring repeats the same eight placements one step further along negative z,
        // with a smaller axis offset and narrower boxes. The first three rings step by about
        // 0.9524 in z and 0.0952 in offset: z -11.9048, -12.8571, -13.8095 with offsets 1.6667,
        // 1.5714, 1.4762. Changing one ring's spacing breaks the even taper unless the others
        // change with it.
        part = map.get("detail");
        part.addOrReplaceChild("n99",
            CubeListBuilder.create().texOffs(60, 7).addBox(-0.928600F, 0.000000F, -0.507100F, 1.857100F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(0.000000F, -1.571400F, -12.857100F, 0.099700F, 0.000000F, 0.000000F));

        part = map.get("detail");
        part.addOrReplaceChild("n100",
            CubeListBuilder.create().texOffs(66, 7).addBox(-0.928600F, 0.000000F, -0.507100F, 1.857100F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(0.000000F, 1.571400F, -12.857100F, 0.099700F, 0.000000F, -3.141600F));

        part = map.get("detail");
        part.addOrReplaceChild("n101",
            CubeListBuilder.create().texOffs(72, 7).addBox(-0.928600F, 0.000000F, -0.507100F, 1.857100F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(-1.571400F, 0.000000F, -12.857100F, 0.099700F, 0.000000F, -1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n102",
            CubeListBuilder.create().texOffs(78, 7).addBox(-0.928600F, 0.000000F, -0.507100F, 1.857100F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(1.571400F, 0.000000F, -12.857100F, 0.099700F, 0.000000F, 1.570800F));

        // The diagonal boxes of the second ring sit at ±1.25 with width 1.3377, down from ±1.3214
        // and 1.4051 in the first ring.
        part = map.get("detail");
        part.addOrReplaceChild("n103",
            CubeListBuilder.create().texOffs(86, 9).addBox(-0.668900F, 0.000000F, -0.507400F, 1.337700F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(-1.250000F, -1.250000F, -12.857100F, 0.105700F, 0.000000F, -0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n104",
            CubeListBuilder.create().texOffs(91, 9).addBox(-0.668900F, 0.000000F, -0.507400F, 1.337700F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(1.250000F, -1.250000F, -12.857100F, 0.105700F, 0.000000F, 0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n105",
            CubeListBuilder.create().texOffs(108, 9).addBox(-0.668900F, 0.000000F, -0.507400F, 1.337700F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(-1.250000F, 1.250000F, -12.857100F, 0.105700F, 0.000000F, -2.356200F));

        part = map.get("detail");
        part.addOrReplaceChild("n106",
            CubeListBuilder.create().texOffs(96, 10).addBox(-0.668900F, 0.000000F, -0.507400F, 1.337700F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(1.250000F, 1.250000F, -12.857100F, 0.105700F, 0.000000F, 2.356200F));

        // Third ring, at z -13.8095 with axis offset 1.4762 and width 1.7619, still tilted 0.0997
        // and 0.1057.
        part = map.get("detail");
        part.addOrReplaceChild("n107",
            CubeListBuilder.create().texOffs(84, 7).addBox(-0.881000F, 0.000000F, -0.507100F, 1.761900F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(0.000000F, -1.476200F, -13.809500F, 0.099700F, 0.000000F, 0.000000F));

        part = map.get("detail");
        part.addOrReplaceChild("n108",
            CubeListBuilder.create().texOffs(90, 7).addBox(-0.881000F, 0.000000F, -0.507100F, 1.761900F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(0.000000F, 1.476200F, -13.809500F, 0.099700F, 0.000000F, -3.141600F));

        part = map.get("detail");
        part.addOrReplaceChild("n109",
            CubeListBuilder.create().texOffs(109, 7).addBox(-0.881000F, 0.000000F, -0.507100F, 1.761900F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(-1.476200F, 0.000000F, -13.809500F, 0.099700F, 0.000000F, -1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n110",
            CubeListBuilder.create().texOffs(96, 8).addBox(-0.881000F, 0.000000F, -0.507100F, 1.761900F, 0.714300F, 1.014300F),
            PartPose.offsetAndRotation(1.476200F, 0.000000F, -13.809500F, 0.099700F, 0.000000F, 1.570800F));

        // Third-ring diagonals, at ±1.1786 with width 1.2704.
        part = map.get("detail");
        part.addOrReplaceChild("n111",
            CubeListBuilder.create().texOffs(101, 10).addBox(-0.635200F, 0.000000F, -0.507400F, 1.270400F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(-1.178600F, -1.178600F, -13.809500F, 0.105700F, 0.000000F, -0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n112",
            CubeListBuilder.create().texOffs(113, 10).addBox(-0.635200F, 0.000000F, -0.507400F, 1.270400F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(1.178600F, -1.178600F, -13.809500F, 0.105700F, 0.000000F, 0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n113",
            CubeListBuilder.create().texOffs(118, 10).addBox(-0.635200F, 0.000000F, -0.507400F, 1.270400F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(-1.178600F, 1.178600F, -13.809500F, 0.105700F, 0.000000F, -2.356200F));

        part = map.get("detail");
        part.addOrReplaceChild("n114",
            CubeListBuilder.create().texOffs(123, 10).addBox(-0.635200F, 0.000000F, -0.507400F, 1.270400F, 0.714300F, 1.014900F),
            PartPose.offsetAndRotation(1.178600F, 1.178600F, -13.809500F, 0.105700F, 0.000000F, 2.356200F));

        // From this ring on, the tilt rises to 0.2450 for axis boxes and 0.2756 for diagonal ones.
        // The steps also grow, to about 1.0714 in z and 0.2679 in offset: z -14.8214, -15.8929,
        // -16.9643, -18.0357 with offsets 1.2946, 1.0268, 0.7589, 0.4911. The boxes are deeper
        // too, 1.1615 or 1.1706 instead of about 1.014.
        part = map.get("detail");
        part.addOrReplaceChild("n115",
            CubeListBuilder.create().texOffs(102, 8).addBox(-0.776800F, 0.000000F, -0.580800F, 1.553600F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, -1.294600F, -14.821400F, 0.245000F, 0.000000F, 0.000000F));

        part = map.get("detail");
        part.addOrReplaceChild("n116",
            CubeListBuilder.create().texOffs(115, 8).addBox(-0.776800F, 0.000000F, -0.580800F, 1.553600F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, 1.294600F, -14.821400F, 0.245000F, 0.000000F, -3.141600F));

        part = map.get("detail");
        part.addOrReplaceChild("n117",
            CubeListBuilder.create().texOffs(121, 8).addBox(-0.776800F, 0.000000F, -0.580800F, 1.553600F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(-1.294600F, 0.000000F, -14.821400F, 0.245000F, 0.000000F, -1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n118",
            CubeListBuilder.create().texOffs(60, 9).addBox(-0.776800F, 0.000000F, -0.580800F, 1.553600F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(1.294600F, 0.000000F, -14.821400F, 0.245000F, 0.000000F, 1.570800F));

        // Diagonal offsets in these last four rings shrink by 0.2143 per ring: 1.0357, 0.8214,
        // 0.6071, 0.3929.
        part = map.get("detail");
        part.addOrReplaceChild("n119",
            CubeListBuilder.create().texOffs(60, 11).addBox(-0.580500F, 0.000000F, -0.585300F, 1.160900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-1.035700F, -1.035700F, -14.821400F, 0.275600F, 0.000000F, -0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n120",
            CubeListBuilder.create().texOffs(65, 11).addBox(-0.580500F, 0.000000F, -0.585300F, 1.160900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(1.035700F, -1.035700F, -14.821400F, 0.275600F, 0.000000F, 0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n121",
            CubeListBuilder.create().texOffs(70, 11).addBox(-0.580500F, 0.000000F, -0.585300F, 1.160900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-1.035700F, 1.035700F, -14.821400F, 0.275600F, 0.000000F, -2.356200F));

        part = map.get("detail");
        part.addOrReplaceChild("n122",
            CubeListBuilder.create().texOffs(75, 11).addBox(-0.580500F, 0.000000F, -0.585300F, 1.160900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(1.035700F, 1.035700F, -14.821400F, 0.275600F, 0.000000F, 2.356200F));

        // Fifth ring, at z -15.8929, with axis boxes 1.2321 wide.
        part = map.get("detail");
        part.addOrReplaceChild("n123",
            CubeListBuilder.create().texOffs(80, 11).addBox(-0.616100F, 0.000000F, -0.580800F, 1.232100F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, -1.026800F, -15.892900F, 0.245000F, 0.000000F, 0.000000F));

        part = map.get("detail");
        part.addOrReplaceChild("n124",
            CubeListBuilder.create().texOffs(85, 11).addBox(-0.616100F, 0.000000F, -0.580800F, 1.232100F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, 1.026800F, -15.892900F, 0.245000F, 0.000000F, -3.141600F));

        part = map.get("detail");
        part.addOrReplaceChild("n125",
            CubeListBuilder.create().texOffs(90, 11).addBox(-0.616100F, 0.000000F, -0.580800F, 1.232100F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(-1.026800F, 0.000000F, -15.892900F, 0.245000F, 0.000000F, -1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n126",
            CubeListBuilder.create().texOffs(106, 11).addBox(-0.616100F, 0.000000F, -0.580800F, 1.232100F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(1.026800F, 0.000000F, -15.892900F, 0.245000F, 0.000000F, 1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n127",
            CubeListBuilder.create().texOffs(95, 12).addBox(-0.504700F, 0.000000F, -0.585300F, 1.009400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-0.821400F, -0.821400F, -15.892900F, 0.275600F, 0.000000F, -0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n128",
            CubeListBuilder.create().texOffs(100, 12).addBox(-0.504700F, 0.000000F, -0.585300F, 1.009400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(0.821400F, -0.821400F, -15.892900F, 0.275600F, 0.000000F, 0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n129",
            CubeListBuilder.create().texOffs(111, 12).addBox(-0.504700F, 0.000000F, -0.585300F, 1.009400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-0.821400F, 0.821400F, -15.892900F, 0.275600F, 0.000000F, -2.356200F));

        part = map.get("detail");
        part.addOrReplaceChild("n130",
            CubeListBuilder.create().texOffs(116, 12).addBox(-0.504700F, 0.000000F, -0.585300F, 1.009400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(0.821400F, 0.821400F, -15.892900F, 0.275600F, 0.000000F, 2.356200F));

        // Sixth ring; axis boxes are 0.9107 wide and diagonal ones 0.8579.
        part = map.get("detail");
        part.addOrReplaceChild("n131",
            CubeListBuilder.create().texOffs(121, 12).addBox(-0.455400F, 0.000000F, -0.580800F, 0.910700F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, -0.758900F, -16.964300F, 0.245000F, 0.000000F, 0.000000F));

        part = map.get("detail");
        part.addOrReplaceChild("n132",
            CubeListBuilder.create().texOffs(60, 13).addBox(-0.455400F, 0.000000F, -0.580800F, 0.910700F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, 0.758900F, -16.964300F, 0.245000F, 0.000000F, -3.141600F));

        part = map.get("detail");
        part.addOrReplaceChild("n133",
            CubeListBuilder.create().texOffs(65, 13).addBox(-0.455400F, 0.000000F, -0.580800F, 0.910700F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(-0.758900F, 0.000000F, -16.964300F, 0.245000F, 0.000000F, -1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n134",
            CubeListBuilder.create().texOffs(70, 13).addBox(-0.455400F, 0.000000F, -0.580800F, 0.910700F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.758900F, 0.000000F, -16.964300F, 0.245000F, 0.000000F, 1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n135",
            CubeListBuilder.create().texOffs(75, 13).addBox(-0.428900F, 0.000000F, -0.585300F, 0.857900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-0.607100F, -0.607100F, -16.964300F, 0.275600F, 0.000000F, -0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n136",
            CubeListBuilder.create().texOffs(80, 13).addBox(-0.428900F, 0.000000F, -0.585300F, 0.857900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(0.607100F, -0.607100F, -16.964300F, 0.275600F, 0.000000F, 0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n137",
            CubeListBuilder.create().texOffs(85, 13).addBox(-0.428900F, 0.000000F, -0.585300F, 0.857900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-0.607100F, 0.607100F, -16.964300F, 0.275600F, 0.000000F, -2.356200F));

        part = map.get("detail");
        part.addOrReplaceChild("n138",
            CubeListBuilder.create().texOffs(90, 13).addBox(-0.428900F, 0.000000F, -0.585300F, 0.857900F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(0.607100F, 0.607100F, -16.964300F, 0.275600F, 0.000000F, 2.356200F));

        // The last and smallest ring, at z -18.0357. Every name from n91 onward is distinct, and
        // that matters because addOrReplaceChild replaces a child of the same name, so a reused
        // name would drop an earlier box without any error.
        part = map.get("detail");
        part.addOrReplaceChild("n139",
            CubeListBuilder.create().texOffs(95, 14).addBox(-0.294600F, 0.000000F, -0.580800F, 0.589300F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, -0.491100F, -18.035700F, 0.245000F, 0.000000F, 0.000000F));

        part = map.get("detail");
        part.addOrReplaceChild("n140",
            CubeListBuilder.create().texOffs(99, 14).addBox(-0.294600F, 0.000000F, -0.580800F, 0.589300F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.000000F, 0.491100F, -18.035700F, 0.245000F, 0.000000F, -3.141600F));

        part = map.get("detail");
        part.addOrReplaceChild("n141",
            CubeListBuilder.create().texOffs(109, 14).addBox(-0.294600F, 0.000000F, -0.580800F, 0.589300F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(-0.491100F, 0.000000F, -18.035700F, 0.245000F, 0.000000F, -1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n142",
            CubeListBuilder.create().texOffs(113, 14).addBox(-0.294600F, 0.000000F, -0.580800F, 0.589300F, 0.714300F, 1.161500F),
            PartPose.offsetAndRotation(0.491100F, 0.000000F, -18.035700F, 0.245000F, 0.000000F, 1.570800F));

        part = map.get("detail");
        part.addOrReplaceChild("n143",
            CubeListBuilder.create().texOffs(117, 14).addBox(-0.353200F, 0.000000F, -0.585300F, 0.706400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-0.392900F, -0.392900F, -18.035700F, 0.275600F, 0.000000F, -0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n144",
            CubeListBuilder.create().texOffs(121, 14).addBox(-0.353200F, 0.000000F, -0.585300F, 0.706400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(0.392900F, -0.392900F, -18.035700F, 0.275600F, 0.000000F, 0.785400F));

        part = map.get("detail");
        part.addOrReplaceChild("n145",
            CubeListBuilder.create().texOffs(60, 15).addBox(-0.353200F, 0.000000F, -0.585300F, 0.706400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(-0.392900F, 0.392900F, -18.035700F, 0.275600F, 0.000000F, -2.356200F));

        part = map.get("detail");
        part.addOrReplaceChild("n146",
            CubeListBuilder.create().texOffs(64, 15).addBox(-0.353200F, 0.000000F, -0.585300F, 0.706400F, 0.714300F, 1.170600F),
            PartPose.offsetAndRotation(0.392900F, 0.392900F, -18.035700F, 0.275600F, 0.000000F, 2.356200F));

        // n147 is an empty pivot that holds no boxes, only a position at z -13.1429 on the axis.
        // Assigning it to part makes the next call attach under the pivot rather than under
        // detail, so the child's pose is applied inside the pivot's frame.
        map.put("n147",
        part = map.get("detail").addOrReplaceChild("n147", CubeListBuilder.create(),
            PartPose.offset(0.000000F, 0.000000F, -13.142900F)));

        // Offset 1.4286 from the pivot along y and tilted -0.6109 about x, with the box running
        // 3.4286 along its own z. The same child pose recurs under n150, n153 and n156, and only
        // texOffs differ, so a shape change made here must be copied to the other three to keep
        // them matching.
        part.addOrReplaceChild("n148",
            CubeListBuilder.create().texOffs(100, 0).addBox(-0.357100F, -0.285700F, 0.000000F, 0.714300F, 0.571400F, 3.428600F),
            PartPose.offsetAndRotation(0.000000F, -1.428600F, 0.000000F, -0.610900F, 0.000000F, 0.000000F));

        // part now points at n147, so this direct lookup is what keeps n149 on detail. It is a
        // plate 0.3429 thin at z 15, turned 0.7854 about z; n152, n155 and n158 repeat it at
        // 2.3562, -2.3562 and -0.7854, one per diagonal.
        map.get("detail").addOrReplaceChild("n149",
            CubeListBuilder.create().texOffs(60, 0).addBox(-0.171400F, -2.571400F, -2.142900F, 0.342900F, 2.000000F, 4.285700F),
            PartPose.offsetAndRotation(0.000000F, 0.000000F, 15.000000F, 0.000000F, 0.000000F, 0.785400F));

        // Same position as n147 but turned a quarter turn (1.5708) about z, which carries its
        // unrotated child a quarter of the way around the axis. n153 and n156 continue with 3.1416
        // and -1.5708, so the four pivots cover 0, 90, 180 and 270 degrees.
        map.put("n150",
        part = map.get("detail").addOrReplaceChild("n150", CubeListBuilder.create(),
            PartPose.offsetAndRotation(0.000000F, 0.000000F, -13.142900F, 0.000000F, 0.000000F, 1.570800F)));

        // Identical to n148 apart from texOffs; all of its placement around the axis comes from
        // the n150 pivot it was just assigned to.
        part.addOrReplaceChild("n151",
            CubeListBuilder.create().texOffs(109, 0).addBox(-0.357100F, -0.285700F, 0.000000F, 0.714300F, 0.571400F, 3.428600F),
            PartPose.offsetAndRotation(0.000000F, -1.428600F, 0.000000F, -0.610900F, 0.000000F, 0.000000F));

        map.get("detail").addOrReplaceChild("n152",
            CubeListBuilder.create().texOffs(70, 0).addBox(-0.171400F, -2.571400F, -2.142900F, 0.342900F, 2.000000F, 4.285700F),
            PartPose.offsetAndRotation(0.000000F, 0.000000F, 15.000000F, 0.000000F, 0.000000F, 2.356200F));

        map.put("n153",
        part = map.get("detail").addOrReplaceChild("n153", CubeListBuilder.create(),
            PartPose.offsetAndRotation(0.000000F, 0.000000F, -13.142900F, 0.000000F, 0.000000F, 3.141600F)));

        // Must stay directly after the n153 assignment. Below the next pivot it would attach to
        // n156 instead, leaving the half-turn position empty and stacking two pieces at the last
        // quarter.
        part.addOrReplaceChild("n154",
            CubeListBuilder.create().texOffs(118, 0).addBox(-0.357100F, -0.285700F, 0.000000F, 0.714300F, 0.571400F, 3.428600F),
            PartPose.offsetAndRotation(0.000000F, -1.428600F, 0.000000F, -0.610900F, 0.000000F, 0.000000F));

        map.get("detail").addOrReplaceChild("n155",
            CubeListBuilder.create().texOffs(80, 0).addBox(-0.171400F, -2.571400F, -2.142900F, 0.342900F, 2.000000F, 4.285700F),
            PartPose.offsetAndRotation(0.000000F, 0.000000F, 15.000000F, 0.000000F, 0.000000F, -2.356200F));

        map.put("n156",
        part = map.get("detail").addOrReplaceChild("n156", CubeListBuilder.create(),
            PartPose.offsetAndRotation(0.000000F, 0.000000F, -13.142900F, 0.000000F, 0.000000F, -1.570800F)));

        // Last of the four pivoted pieces, placed by the -1.5708 turn of n156.
        part.addOrReplaceChild("n157",
            CubeListBuilder.create().texOffs(100, 4).addBox(-0.357100F, -0.285700F, 0.000000F, 0.714300F, 0.571400F, 3.428600F),
            PartPose.offsetAndRotation(0.000000F, -1.428600F, 0.000000F, -0.610900F, 0.000000F, 0.000000F));

        // Final diagonal plate, reached through the map like the other three, since part still
        // points at n156.
        map.get("detail").addOrReplaceChild("n158",
            CubeListBuilder.create().texOffs(90, 0).addBox(-0.171400F, -2.571400F, -2.142900F, 0.342900F, 2.000000F, 4.285700F),
            PartPose.offsetAndRotation(0.000000F, 0.000000F, 15.000000F, 0.000000F, 0.000000F, -0.785400F));
    }

    /**
     * Private and empty so the class cannot be instantiated; every member it has is static.
     */
    private HarpoonLayer() {}
}
