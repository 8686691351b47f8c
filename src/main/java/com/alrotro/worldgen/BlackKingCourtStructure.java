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
 * Single-template structure centred on the chunk middle. Placement probes the approach plaza and a ring
 * of 8 points around it for flat, dry ground, then checks the blueprint hall points for drops.
 */
public class BlackKingCourtStructure extends Structure {

    public static final MapCodec<BlackKingCourtStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i),
            ResourceLocation.CODEC.fieldOf("template").forGetter(s -> s.template),
            Codec.INT.optionalFieldOf("max_height_difference", 6).forGetter(s -> s.maxHeightDifference)
    ).apply(i, BlackKingCourtStructure::new));

    /** Template footprint in rotation-relative local coordinates. */
    private static final int SIZE_X = 36;
    private static final int SIZE_Z = 105;
    private static final int GROUND = 36; // template Y layer that lines up with the terrain surface

    /** Approach plaza centre in local coordinates, and the radius of the footprint bands around it. */
    private static final int PLAZA_X = 17;
    private static final int PLAZA_Z = 13;
    private static final int PLAZA_RADIUS = 16;

    /** Blueprint points in corner-local form that must stand on dry ground near the plaza level. */
    private static final int[][] HALL_PTS = {
            {2, 57}, {33, 57}, {2, 94}, {33, 94}, {17, 75}, {17, 103},
    };
    private static final int HALL_COVER = 4;

    private final ResourceLocation template;
    private final int maxHeightDifference;

    public BlackKingCourtStructure(StructureSettings settings, ResourceLocation template, int maxHeightDifference) {
        super(settings);
        this.template = template;
        this.maxHeightDifference = maxHeightDifference;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos cp = ctx.chunkPos();
        Rotation rotation = Rotation.getRandom(ctx.random());
        BlockPos origin = new BlockPos(cp.getMiddleBlockX(), 0, cp.getMiddleBlockZ());
        // The template is anchored at its rotated corner, so the rotated half-size offset is
        // subtracted from the chunk middle to put the footprint's centre on the chunk centre.
        BlockPos corner = origin.subtract(local(SIZE_X / 2, SIZE_Z / 2, rotation));

        BlockPos plaza = corner.offset(local(PLAZA_X, PLAZA_Z, rotation));
        // Nine samples: index 0 is the plaza centre, 1 to 8 are a radius-12 ring at 45-degree
        // steps, e.g. i=2 gives (0, +12) and i=1 gives (+8, +8) after rounding.
        int[] ys = new int[9];
        ys[0] = surface(ctx, plaza.getX(), plaza.getZ());
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * 2 * i / 8;
            ys[i + 1] = surface(ctx, plaza.getX() + (int) Math.round(Math.cos(a) * 12),
                    plaza.getZ() + (int) Math.round(Math.sin(a) * 12));
        }
        // A null result covers both a fluid column among the samples and a spread above
        // maxHeightDifference; otherwise the median sample becomes the ground level.
        Integer ground = flatEnough(ys, maxHeightDifference);
        if (ground == null) return Optional.empty();

        // Reject if any hall point stands over fluid or more than HALL_COVER blocks below the plaza ground.
        for (int[] p : HALL_PTS) {
            BlockPos s = corner.offset(local(p[0], p[1], rotation));
            int y = surface(ctx, s.getX(), s.getZ());
            // Hall points may sit higher than the plaza ground but at most HALL_COVER blocks
            // lower, e.g. with ground 70 a surface of 66 passes and 65 rejects.
            if (y == Integer.MIN_VALUE || y < ground - HALL_COVER) return Optional.empty();
        }
        // The stub position carries the plaza ground as Y while the pieces are still built from
        // the corner, so both share one ground value.
        return Optional.of(new GenerationStub(origin.atY(ground), builder ->
                assemble(builder, ctx, corner, rotation, ground, plaza)));
    }

    /** Covers a disc of PLAZA_RADIUS around the plaza with footprint bands, then places the template so
        its GROUND layer meets the surface. */
    private void assemble(StructurePiecesBuilder builder, GenerationContext ctx, BlockPos corner,
                          Rotation rotation, int ground, BlockPos plaza) {
        int wallY = ground + 1;
        // Six-block bands from z offset -16 to +13; each band spans rows s..s+5, so bands overlap
        // by nothing and tile the disc's Z range.
        for (int s = -16; s < 16; s += 6) {
            double near = Math.min(Math.abs(s), Math.abs(s + 6));
            // Half-width comes from the band edge nearest the plaza, so the band is as wide as the
            // disc's widest row in it; for s=-16, near=10 gives far=ceil(sqrt(156))=13.
            int far = (int) Math.ceil(Math.sqrt(Math.max(0, PLAZA_RADIUS * PLAZA_RADIUS - near * near)));
            builder.addPiece(new KingdomFootprint(new BoundingBox(
                    plaza.getX() - far, wallY, plaza.getZ() + s,
                    plaza.getX() + far, wallY + 10, plaza.getZ() + s + 5)));
        }
        builder.addPiece(new KingdomPiece(ctx.structureTemplateManager(), template,
                corner.atY(ground - GROUND), rotation));
    }

    private static BlockPos local(int dx, int dz, Rotation rotation) {
        return new BlockPos(dx, 0, dz).rotate(rotation);
    }

    private static int surface(GenerationContext ctx, int x, int z) {
        ChunkGenerator gen = ctx.chunkGenerator();
        int top = gen.getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                ctx.heightAccessor(), ctx.randomState());
        int floor = gen.getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
                ctx.heightAccessor(), ctx.randomState());
        // More than one block between the world surface and the ocean floor means fluid stands
        // there; MIN_VALUE marks that and sorts first in flatEnough.
        return top - floor > 1 ? Integer.MIN_VALUE : top; // fluid column
    }

    private static Integer flatEnough(int[] heights, int maxDiff) {
        // Sorting a copy keeps the caller's sample order intact.
        int[] s = heights.clone();
        Arrays.sort(s);
        if (s[0] == Integer.MIN_VALUE || s[s.length - 1] - s[0] > maxDiff) return null;
        // Median of the sorted samples; with nine heights this is the fifth-lowest.
        return s[s.length / 2];
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.BLACK_KING_COURT.get();
    }
}
