package com.alrotro.worldgen;

import com.alrotro.abyss.AbyssTerrain;
import com.alrotro.registry.ModStructures;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Single-piece mine placed at a fixed depth where the abyss terrain is smooth.
 */
public class OldMineStructure extends Structure {
    public static final MapCodec<OldMineStructure> CODEC = simpleCodec(OldMineStructure::new);

    /**
     * The structure is rejected when the world's minimum build height lies above this Y.
     */
    public static final int BASE_Y = -150;
    public static final int SIZE = 96;

    public OldMineStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        int centerX = chunkPos.getMiddleBlockX();
        int centerZ = chunkPos.getMiddleBlockZ();

        // The world must reach down to the mine's base.
        if (context.heightAccessor().getMinBuildHeight() > BASE_Y) return Optional.empty();

        // Reject rough abyss terrain at the center and four diagonal points.
        int reach = 45;
        // The probes sit 64 blocks out diagonally (45 on each axis) from the chunk middle, inside
        // the 96-block footprint, which extends 48 blocks from the middle along each axis. Any
        // probe whose mask value is above the threshold rejects the site.
        for (int[] corner : new int[][]{{0, 0}, {-reach, -reach}, {reach, -reach}, {-reach, reach}, {reach, reach}}) {
            if (AbyssTerrain.mask(centerX + corner[0], centerZ + corner[1])
                    > 0.039999999999999994) return Optional.empty();
        }

        int half = SIZE / 2;
        Rotation rotation = Rotation.getRandom(context.random());
        // The piece corner is placed half of SIZE from the chunk middle, which centers the square
        // footprint on that chunk.
        BlockPos position = new BlockPos(centerX - half, BASE_Y, centerZ - half);
        return Optional.of(new GenerationStub(position,
                collector -> collector.addPiece(new OldMinePiece(context.structureTemplateManager(),
                        position, rotation))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.OLD_MINE.get();
    }
}
