package com.alrotro.abyss;

import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/** The lair: the leviathan lair block plus a scatter of bone pillars and crying obsidian around it,
 *  dropped to the floor. */
public class LairPiece extends StructurePiece {
    private final BlockPos pos;

    public LairPiece(BlockPos pos) {
        // A 15x15 box, six blocks tall, one block below pos, covering the ±6 scatter and the lair
        // block.
        super(ModStructures.LAIR_PIECE.get(), 0, new BoundingBox(
                pos.getX() - 7, pos.getY() - 1, pos.getZ() - 7, pos.getX() + 7, pos.getY() + 4, pos.getZ() + 7));
        this.pos = pos;
    }

    public LairPiece(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super(ModStructures.LAIR_PIECE.get(), tag);
        // Missing or unreadable data falls back to the origin.
        this.pos = NbtUtils.readBlockPos(tag, "Pos").orElse(BlockPos.ZERO);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.put("Pos", NbtUtils.writeBlockPos(pos));
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator gen, RandomSource randomIgnored,
                            BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        // Only write inside the box being generated; other chunks place the rest.
        if (box.isInside(pos)) level.setBlock(pos, ModAbyss.LEVIATHAN_LAIR.get().defaultBlockState(), 2);

        // Seeded off the lair position so every chunk pass scatters the same layout.
        RandomSource r = RandomSource.create(pos.asLong());
        // Reused across the whole scatter, so the loop allocates no new positions.
        var pt = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 18; i++) {
            // dx and dz each range over -6..6, inside the box's ±7.
            int dx = r.nextInt(13) - 6, dz = r.nextInt(13) - 6;
            boolean bone = r.nextFloat() < 0.7f; // bone pillar vs single crying obsidian
            int h = bone ? 1 + r.nextInt(3) : 1;
            // Skipped after drawing, so every iteration uses the same number of random values
            // whether it places blocks or not. Squared distance under 4 leaves a 3x3 gap around
            // the lair.
            if (dx * dx + dz * dz < 4) continue; // keep clear of the lair block
            for (int dy = 0; dy < h; dy++) {
                pt.set(pos.getX() + dx, pos.getY() + 1 + dy, pos.getZ() + dz);
                // Stops once the column leaves this chunk's box; another chunk pass with the same
                // seed places the rest.
                if (!box.isInside(pt)) break;
                // Sink through water to the floor, at most 6 below the lair.
                while (pt.getY() > pos.getY() - 6 && level.getBlockState(pt.below()).is(Blocks.WATER)) pt.move(Direction.DOWN);
                // Placement stops on any non-water block, so nothing solid is overwritten.
                if (!level.getBlockState(pt).is(Blocks.WATER)) break;
                level.setBlock(pt, bone
                        ? Blocks.BONE_BLOCK.defaultBlockState().setValue(
                                RotatedPillarBlock.AXIS, dy == h - 1 && h > 1 ? Direction.Axis.X : Direction.Axis.Y)
                        : Blocks.CRYING_OBSIDIAN.defaultBlockState(), 2);
            }
        }
    }
}
