/*
 * Rebuilds a structure piece of the abyss piece type from saved data, then writes no extra data,
 * reports itself close to no chunk and places no blocks.
 */
package com.alrotro.abyss;

import com.alrotro.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** Placeholder piece: loads from saved data, saves nothing and places nothing. */
public class AbyssPiece extends StructurePiece {

    public AbyssPiece(StructurePieceSerializationContext ctx, CompoundTag tag) {
        // The superclass reads the shared piece fields from the tag; nothing piece-specific is
        // read, which matches the empty save method below.
        super(ModStructures.ABYSS_PIECE.get(), tag);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {}

    @Override
    public boolean isCloseToChunk(ChunkPos pos, int radius) {
        // Returns false for every chunk position and radius, so no chunk is ever reported as
        // touched by this piece.
        return false;
    }

    /**
     * Intentionally empty: no blocks are placed in any chunk.
     */
    @Override
    public void postProcess(
            WorldGenLevel level,
            StructureManager sm,
            ChunkGenerator gen,
            RandomSource random,
            BoundingBox box,
            ChunkPos chunkPos,
            BlockPos pivot) {}
}
