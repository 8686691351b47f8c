/*
 * Holds nothing but a bounding box. Both constructors pass the box and the registered piece type
 * to the base class, nothing extra is saved, and generation writes no blocks.
 */
package com.alrotro.worldgen;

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

/** Places nothing; its box reserves space above and around a template and counts in the structure's bounds. */
public class KingdomFootprint extends StructurePiece {

    public KingdomFootprint(BoundingBox box) {
        super(ModStructures.KINGDOM_FOOTPRINT.get(), 0, box);
    }

    /**
     * Rebuilds the box from the tag through the base class. There are no further fields to read.
     */
    public KingdomFootprint(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super(ModStructures.KINGDOM_FOOTPRINT.get(), tag);
    }

    /**
     * Empty because the box, the piece's only data, is handled by the base class.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {}

    /**
     * Writes no blocks in any chunk, whatever the write bounds.
     */
    @Override
    public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator gen, RandomSource random,
            BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {}
}
