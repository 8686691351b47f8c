/*
 * Removes every non-air block above a fixed ground height, either inside a vertical cylinder built
 * by circle or across a box given to rect. Both factories go through one private constructor. The
 * save method and the tag constructor carry the shape flag, centre, radius and ground height, so a
 * reloaded piece clears the same columns. During generation postProcess visits only the columns
 * that lie in both the piece box and the chunk's write bounds, and clears each one from just above
 * the ground up to its surface.
 */
package com.alrotro.worldgen;

import com.alrotro.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Clears trees, plants and terrain above {@code groundY}: in a disc around the camp clearing, or
 * in a box above the cabin's ground.
 */
public class CampClearPiece extends StructurePiece {

    /** How far above the ground a disc's box reaches, room for trees. */
    private static final int HEADROOM = 32;

    /**
     * True for the disc. When false, the centre and radius are zero and play no part, so every
     * column in the box is cleared.
     */
    private final boolean circle;
    private final int centerX, centerZ, radius, groundY;

    private CampClearPiece(BoundingBox box, boolean circle, int centerX, int centerZ, int radius, int groundY) {
        super(ModStructures.CAMP_CLEAR.get(), 0, box);
        this.circle = circle;
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.radius = radius;
        this.groundY = groundY;
    }

    /**
     * These tag keys must match the ones written in addAdditionalSaveData. The box itself is
     * restored by the base constructor.
     */
    public CampClearPiece(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super(ModStructures.CAMP_CLEAR.get(), tag);
        circle = tag.getBoolean("Circle");
        centerX = tag.getInt("CX");
        centerZ = tag.getInt("CZ");
        radius = tag.getInt("R");
        groundY = tag.getInt("Ground");
    }

    /**
     * Example: centre (100, 200), radius 10 and ground 64 give a box of x 90..110, y 65..96, z
     * 190..210.
     */
    public static CampClearPiece circle(int centerX, int centerZ, int radius, int groundY) {
        return new CampClearPiece(new BoundingBox(centerX - radius, groundY + 1, centerZ - radius,
                centerX + radius, groundY + HEADROOM, centerZ + radius), true, centerX, centerZ, radius, groundY);
    }

    public static CampClearPiece rect(BoundingBox box, int groundY) {
        return new CampClearPiece(box, false, 0, 0, 0, groundY);
    }

    /** The rectangle's own box is saved by the base class. */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.putBoolean("Circle", circle);
        tag.putInt("CX", centerX);
        tag.putInt("CZ", centerZ);
        tag.putInt("R", radius);
        tag.putInt("Ground", groundY);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator gen, RandomSource random,
            BoundingBox writeBounds, ChunkPos chunkPos, BlockPos pivot) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = Math.max(boundingBox.minX(), writeBounds.minX()); x <= Math.min(boundingBox.maxX(), writeBounds.maxX()); x++) {
            for (int z = Math.max(boundingBox.minZ(), writeBounds.minZ()); z <= Math.min(boundingBox.maxZ(), writeBounds.maxZ()); z++) {
                int dx = x - centerX, dz = z - centerZ;
                // Columns on the rim are kept in the disc. With radius 10, an offset of (7, 7)
                // gives 98, which is not above 100, so it is cleared. An offset of (8, 7) gives
                // 113 and is skipped.
                if (circle && dx * dx + dz * dz > radius * radius) continue;
                // Everything up to the column's top block goes, leaves included.
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                // The vertical range comes from groundY and the heightmap, not from the box's Y
                // limits, so blocks above groundY + HEADROOM are cleared too. A column whose
                // surface is at or below groundY + 1 is left alone.
                for (int y = groundY + 1; y < top; y++) {
                    // Flag 2 sends the change to clients without neighbour updates. Air is
                    // skipped, so only blocks that actually change get written.
                    if (!level.getBlockState(cursor.set(x, y, z)).isAir()) level.setBlock(cursor, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }
    }
}
