/*
 * Chooses where a hunter's camp goes and lays out its pieces. findGenerationPoint picks a random
 * rotation, sets the origin so that local point (0, MID_Z) lands on the chunk's middle, and
 * samples surface heights on a ring around the clearing and at the cabin's corners and centre. Any
 * water sample, or too large a spread, rejects the chunk; otherwise each group's median becomes
 * that part's ground height. assemble then adds clearing volumes, footprint strips, the two
 * templates and a path piece, all placed by rotating local (x, z) offsets about the origin.
 */
package com.alrotro.worldgen;

import com.alrotro.registry.ModStructures;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * Hunter's camp: a clearing template and a cabin template, with a path piece
 * running past a sign, a group of wolves and traps.
 * <p>
 * All positions are given in the scene's own unrotated frame and rotate with
 * it.
 */
public class HunterCampStructure extends Structure {

    /**
     * Both template ids are required; max_height_difference defaults to 8 and limits only the
     * clearing's ring, while the cabin's limit is fixed at 5.
     */
    public static final MapCodec<HunterCampStructure> CODEC = RecordCodecBuilder.mapCodec(
            inst -> inst.group(
                    settingsCodec(inst),
                    ResourceLocation.CODEC.fieldOf("clearing").forGetter(s -> s.clearing),
                    ResourceLocation.CODEC.fieldOf("cabin").forGetter(s -> s.cabin),
                    Codec.INT.optionalFieldOf("max_height_difference", 8).forGetter(s -> s.maxHeightDifference)
            ).apply(inst, HunterCampStructure::new));

    /** Width of the clearing. */
    private static final int CLEARING_SIZE = 46;
    /** Height of the clearing's ground above its template origin. */
    private static final int CLEARING_GROUND = 3;

    /** Radius of the clearing. */
    private static final int CLEARING_RADIUS = 23;
    /**
     * Local z of the clearing's near edge; its centre sits at CLEARING_Z + CLEARING_RADIUS = 83.
     */
    private static final int CLEARING_Z = 60;
    /**
     * The cabin footprint covers local x 8..18 and z 34..42.
     */
    private static final int CABIN_X = 8;
    private static final int CABIN_Z = 34;
    private static final int CABIN_W = 11;
    private static final int CABIN_D = 9;
    /**
     * The cabin template is placed this far below the sampled ground, so its layer 4 meets the
     * surface.
     */
    private static final int CABIN_GROUND = 4;

    /**
     * Local (x, z) points that world() turns into flat world-coordinate arrays for the path piece.
     */
    private static final int[][] MAIN_PATH = {{0, 0}, {-3, 10}, {3, 20}, {-4, 30}, {-5, 40}, {0, 50}, {1, 61}};
    private static final int[][] SPUR = {{-4, 38}, {3, 38}, {8, 38}};
    private static final int[] SIGN = {3, 1};
    private static final int[] WOLVES = {-9, 24};
    private static final int[][] TRAPS = {{0, 15}, {0, 25}, {-2, 45}};

    /** Local z of the point placed at the chunk's middle. */
    private static final int MID_Z = 48;

    private final ResourceLocation clearing;
    private final ResourceLocation cabin;
    private final int maxHeightDifference;

    public HunterCampStructure(StructureSettings settings, ResourceLocation clearing,
            ResourceLocation cabin, int maxHeightDifference) {
        super(settings);
        this.clearing = clearing;
        this.cabin = cabin;
        this.maxHeightDifference = maxHeightDifference;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        Rotation rotation = Rotation.getRandom(context.random());

        BlockPos centre = new BlockPos(chunk.getMiddleBlockX(), 0, chunk.getMiddleBlockZ());
        // Example: chunk middle (8, 8) with CLOCKWISE_90 turns (0, 48) into (-48, 0), giving
        // origin (56, 0, 8); with NONE, origin is (8, 0, -40).
        BlockPos origin = centre.subtract(local(0, MID_Z, rotation));

        // Sample the clearing's centre and a ring of eight points around it.
        BlockPos clearingCentre = origin.offset(local(0, CLEARING_Z + CLEARING_RADIUS, rotation));
        // Index 0 is the clearing's centre; indices 1..8 lie 15 blocks out at 45° steps, e.g. i=1
        // gives offsets (11, 11) after rounding.
        int[] ring = new int[9];
        ring[0] = surface(context, clearingCentre.getX(), clearingCentre.getZ());
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2.0 * i / 8.0;
            ring[i + 1] = surface(context,
                    clearingCentre.getX() + (int) Math.round(Math.cos(angle) * 15.0),
                    clearingCentre.getZ() + (int) Math.round(Math.sin(angle) * 15.0));
        }

        // A null result means water was found or the ring's spread exceeds the configured limit;
        // otherwise the median sample is returned.
        Integer clearingY = flatEnough(ring, maxHeightDifference);
        if (clearingY == null) return Optional.empty();

        // Sample the cabin footprint's corners and centre.
        int[] inner = new int[5];
        // With integer halves this yields corners (8,34), (18,34), (8,42), (18,42) and centre
        // (13,38).
        int[][] samples = {
                {CABIN_X, CABIN_Z}, {CABIN_X + CABIN_W - 1, CABIN_Z},
                {CABIN_X, CABIN_Z + CABIN_D - 1}, {CABIN_X + CABIN_W - 1, CABIN_Z + CABIN_D - 1},
                {CABIN_X + CABIN_W / 2, CABIN_Z + CABIN_D / 2}
        };
        for (int i = 0; i < 5; i++) {
            BlockPos p = origin.offset(local(samples[i][0], samples[i][1], rotation));
            inner[i] = surface(context, p.getX(), p.getZ());
        }
        Integer cabinY = flatEnough(inner, 5);
        if (cabinY == null) return Optional.empty();

        // The stub sits at the chunk's middle at clearing height; pieces are only built if the
        // builder callback runs.
        return Optional.of(new GenerationStub(centre.atY(clearingY),
                builder -> assemble(builder, context, origin, rotation, clearingY, cabinY, clearingCentre)));
    }

    private void assemble(StructurePiecesBuilder builder, GenerationContext context, BlockPos origin,
            Rotation rotation, int clearingY, int cabinY, BlockPos clearingCentre) {
        // Clear a circle around the clearing's centre.
        builder.addPiece(CampClearPiece.circle(clearingCentre.getX(), clearingCentre.getZ(), 24, clearingY));

        // Clear the space above the cabin's ground.
        builder.addPiece(CampClearPiece.rect(area(origin, rotation, 6, CABIN_Z - 2, 20, CABIN_Z + CABIN_D + 1,
                cabinY + 1, cabinY + CABIN_W + 1), cabinY));

        // Cover the clearing's circle with footprint strips, 6 blocks deep each.
        int footY = clearingY + 1;
        // Strips start at z = -23, -17, … 19, eight in all, each covering z..z+5.
        int reach = CLEARING_SIZE / 2;
        for (int z = -reach; z < reach; z += 6) {
            double dz = Math.min(Math.abs(z), Math.abs(z + 6));
            // Half-width comes from the strip edge nearer the centre; e.g. z=-23 gives dz=17 and
            // hx=ceil(sqrt(529-289))=16.
            int hx = (int) Math.ceil(Math.sqrt(Math.max(0, (double) CLEARING_RADIUS * CLEARING_RADIUS - dz * dz)));
            builder.addPiece(new KingdomFootprint(new BoundingBox(
                    clearingCentre.getX() - hx, footY, clearingCentre.getZ() + z,
                    clearingCentre.getX() + hx, footY + 10, clearingCentre.getZ() + z + 5)));
        }

        // Footprint over the cabin.
        builder.addPiece(new KingdomFootprint(area(origin, rotation, CABIN_X, CABIN_Z,
                CABIN_X + CABIN_W - 1, CABIN_Z + CABIN_D - 1, cabinY + 1, cabinY + 10)));

        // The clearing template starts 22 blocks to the local left of the centre line and is
        // lowered so that its layer 3 meets clearingY.
        BlockPos clearingPos = origin.offset(local(-22, CLEARING_Z, rotation)).atY(clearingY - CLEARING_GROUND);
        builder.addPiece(new KingdomPiece(context.structureTemplateManager(), clearing, clearingPos, rotation));

        BlockPos cabinPos = origin.offset(local(CABIN_X, CABIN_Z, rotation)).atY(cabinY - CABIN_GROUND);
        builder.addPiece(new KingdomPiece(context.structureTemplateManager(), cabin, cabinPos, rotation));

        int[] mainPath = world(origin, rotation, MAIN_PATH);
        int[] spur = world(origin, rotation, SPUR);
        BlockPos sign = origin.offset(local(SIGN[0], SIGN[1], rotation));
        BlockPos wolves = origin.offset(local(WOLVES[0], WOLVES[1], rotation));

        // The path piece's y band reaches 24 blocks beyond the lower and higher of the two ground
        // heights.
        builder.addPiece(new CampPathPiece(new int[][] {mainPath, spur}, sign, wolves,
                world(origin, rotation, TRAPS),
                Math.min(clearingY, cabinY) - 24, Math.max(clearingY, cabinY) + 24));
    }

    /** A template-local column, turned into the origin-relative position it lands at. */
    private static BlockPos local(int x, int z, Rotation rotation) {
        // BlockPos.rotate turns about (0,0,0), so offsets turn around the origin before being
        // added to it.
        return new BlockPos(x, 0, z).rotate(rotation);
    }

    /**
     * Returns [x0, z0, x1, z1, …], twice as long as the input.
     */
    private static int[] world(BlockPos origin, Rotation rotation, int[][] columns) {
        int[] world = new int[columns.length * 2];
        for (int i = 0; i < columns.length; i++) {
            BlockPos abs = origin.offset(local(columns[i][0], columns[i][1], rotation));
            world[i * 2] = abs.getX();
            world[i * 2 + 1] = abs.getZ();
        }
        return world;
    }

    /** A local-column rectangle at a given height band, in world coordinates. */
    private static BoundingBox area(BlockPos origin, Rotation rotation,
            int x1, int z1, int x2, int z2, int minY, int maxY) {
        BlockPos a = origin.offset(local(x1, z1, rotation));
        BlockPos b = origin.offset(local(x2, z2, rotation));
        // Min and max are needed because rotation can swap which corner is smaller on each axis.
        return new BoundingBox(Math.min(a.getX(), b.getX()), minY, Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), maxY, Math.max(a.getZ(), b.getZ()));
    }

    private static int surface(GenerationContext context, int x, int z) {
        ChunkGenerator generator = context.chunkGenerator();
        int surface = generator.getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        // Water: floor below the surface, and the camp belongs on dry land.
        int floor = generator.getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
                context.heightAccessor(), context.randomState());
        // MIN_VALUE marks water; it sorts to the front, where flatEnough rejects it.
        return (surface - floor > 1) ? Integer.MIN_VALUE : surface;
    }

    private static Integer flatEnough(int[] samples, int maxDifference) {
        int[] sorted = samples.clone();
        Arrays.sort(sorted);
        // After sorting, any water sample is at index 0, so checking that slot alone catches it.
        if (sorted[0] == Integer.MIN_VALUE) return null;
        if (sorted[sorted.length - 1] - sorted[0] > maxDifference) return null;
        // Upper median: index 4 of 9 ring samples, index 2 of 5 cabin samples.
        return sorted[sorted.length / 2];
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.HUNTER_CAMP.get();
    }
}
