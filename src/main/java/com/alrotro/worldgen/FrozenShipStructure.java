package com.alrotro.worldgen;

import com.alrotro.registry.ModStructures;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Picks a location for {@link FrozenShipPiece} by sampling a 3×3 grid across
 * the rotated footprint.
 */
public class FrozenShipStructure extends Structure {

    public static final MapCodec<FrozenShipStructure> CODEC = simpleCodec(FrozenShipStructure::new);

    /** Template footprint in blocks. */
    public static final int SIZE_X = 66;
    public static final int SIZE_Z = 28;
    /** y of the "deck" inside the template — spawn-y is solved against this. */
    public static final int GROUND = 2;

    public FrozenShipStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        Rotation rotation = Rotation.getRandom(context.random());

        int centerX = chunkPos.getMiddleBlockX();
        int centerZ = chunkPos.getMiddleBlockZ();

        ChunkGenerator generator = context.chunkGenerator();
        int seaLevel = generator.getSeaLevel();

        // The long side lies along x for NONE and 180 degrees and along z for the quarter turns.
        boolean unswapped = rotation == Rotation.NONE || rotation == Rotation.CLOCKWISE_180;
        int footprintX = unswapped ? SIZE_X : SIZE_Z;
        int footprintZ = unswapped ? SIZE_Z : SIZE_X;

        // Samples sit 4 blocks in from the footprint's half-width; e.g. 66/2-4 = 29 along x and
        // 28/2-4 = 10 along z unrotated.
        int ox = footprintX / 2 - 4;
        int oz = footprintZ / 2 - 4;

        int[] heights = new int[9];
        int heightsIdx = 0;
        // Count of sample points with water above the floor.
        int deep = 0;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int sx = centerX + dx * ox;
                int sz = centerZ + dz * oz;

                int surface = generator.getFirstOccupiedHeight(sx, sz, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
                // The ocean-floor heightmap ignores fluids, so surface minus floor is about the
                // water depth at the sample.
                int floor = generator.getFirstOccupiedHeight(sx, sz, Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());

                // More than one block between floor and surface means water here.
                boolean underWater = surface - floor > 1;

                if (underWater) deep++;

                heights[heightsIdx++] = surface;
            }
        }

        int spawnY;

        // 5+ water samples means the hull is sitting in open water —
        // clamp to sea level and skip the flatness gate entirely.
        // Otherwise, run the usual checks.
        if (deep >= 5) {
            spawnY = seaLevel;
        } else {
            // Sorting is done only here; the open-water branch uses sea level instead.
            Arrays.sort(heights);

            // Some water samples next to land that rises too far above sea level.
            if (deep > 0 && heights[8] - seaLevel > 6) return Optional.empty();

            // Require mostly-flat: the middle 7 of the 9 samples within 7 blocks of each other.
            if (heights[7] - heights[1] > 7) return Optional.empty();

            // Use the median so a single outlier can't drag the spawn.
            spawnY = Math.max(heights[4], seaLevel);
        }

        // Refuse spawns too far above sea level.
        int relaxedLimit = seaLevel + 12;

        // Caps spawn height at 12 above sea level whichever branch picked spawnY.
        if (spawnY > relaxedLimit) {
            return Optional.empty();
        }

        // Centre the template on the chunk and sit its deck at the spawn y.
        BlockPos origin = new BlockPos(centerX - (SIZE_X / 2), spawnY - GROUND - 1, centerZ - (SIZE_Z / 2));

        return Optional.of(new GenerationStub(new BlockPos(centerX, spawnY, centerZ), builder -> builder.addPiece(new FrozenShipPiece(context.structureTemplateManager(), origin, rotation))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.FROZEN_SHIP.get();
    }
}
