/*
 * Stores trail polylines, trap columns, a signpost point and a wolf marker, saves them to NBT, and
 * draws them during postProcess into whichever chunk is being generated. Each call clips the
 * ribbon strokes to chunkBox, so a trail crossing many chunks is painted piece by piece. The fray
 * and coarse-dirt choices come from a coordinate hash rather than the RandomSource, so a cell
 * decides the same way whichever chunk draws it. Traps are placed after the strokes so they can
 * find fresh path under them.
 */
package com.alrotro.worldgen;

import com.alrotro.block.HunterTrapBlock;
import com.alrotro.entity.ValleyWolfEntity;
import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModStructures;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Decoration piece: dirt-path trails, hunter traps, a lantern signpost and a wolf pack, all in one
 * bounding box around the trail lines.
 */
public class CampPathPiece extends StructurePiece {

    /**
     * Each inner array is a flat polyline x0, z0, x1, z1, ... in world coordinates and must hold
     * an even count of ints.
     */
    private final int[][] lines;
    private final BlockPos sign;
    private final BlockPos wolves;
    /**
     * Flat x, z pairs, one pair per trap column.
     */
    private final int[] traps;

    public CampPathPiece(int[][] lines, BlockPos sign, BlockPos wolves, int[] traps, int minY, int maxY) {
        // The bounding box comes only from the line points.
        super(ModStructures.CAMP_PATH.get(), 0, bounds(lines, minY, maxY));
        this.lines = lines;
        this.sign = sign;
        this.wolves = wolves;
        this.traps = traps;
    }

    /**
     * Rebuilds the piece from the keys written by addAdditionalSaveData, so both must use the same
     * key names and tag types.
     */
    public CampPathPiece(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super(ModStructures.CAMP_PATH.get(), tag);
        ListTag list = tag.getList("Lines", Tag.TAG_INT_ARRAY);
        this.lines = new int[list.size()][];
        for (int i = 0; i < list.size(); i++) this.lines[i] = list.getIntArray(i);
        this.sign = BlockPos.of(tag.getLong("Sign"));
        this.wolves = BlockPos.of(tag.getLong("Wolves"));
        this.traps = tag.getIntArray("Traps");
    }

    private static BoundingBox bounds(int[][] lines, int minY, int maxY) {
        int x0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, z0 = Integer.MAX_VALUE, z1 = Integer.MIN_VALUE;
        for (int[] l : lines) {
            for (int i = 0; i < l.length; i += 2) {
                x0 = Math.min(x0, l[i]); x1 = Math.max(x1, l[i]);
                z0 = Math.min(z0, l[i + 1]); z1 = Math.max(z1, l[i + 1]);
            }
        }
        // Pads the extreme line points by 4 blocks in x and z. The ribbon reaches about one and a
        // half blocks off its centre line, so strokes stay inside the box.
        return new BoundingBox(x0 - 4, minY, z0 - 4, x1 + 4, maxY, z1 + 4);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        ListTag list = new ListTag();
        for (int[] l : lines) list.add(new IntArrayTag(l));
        tag.put("Lines", list);
        tag.putLong("Sign", sign.asLong());
        tag.putLong("Wolves", wolves.asLong());
        tag.putIntArray("Traps", traps);
    }

    /**
     * Returning false means any check of whether this piece lies near a chunk fails, whatever the
     * radius.
     */
    @Override
    public boolean isCloseToChunk(ChunkPos chunk, int r) { return false; }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator cg, RandomSource random,
                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos piecePos) {
        // Strokes: a three-block-wide ribbon along each line segment, with a frayed rim.
        Set<Long> painted = new HashSet<>();
        for (int[] l : lines) {
            // Walks consecutive point pairs as segments. A polyline with a single point draws
            // nothing but still widens the bounds.
            for (int i = 0; i + 3 < l.length; i += 2) {
                // The +0.5 centres each endpoint on its block, so flooring a sample gives the
                // block it falls in.
                double ax = l[i] + 0.5, az = l[i + 1] + 0.5, bx = l[i + 2] + 0.5, bz = l[i + 3] + 0.5;
                double len = Math.sqrt((bx - ax) * (bx - ax) + (bz - az) * (bz - az));
                if (len < 0.001) continue;
                // unit normal to the stroke — the ribbon band runs perpendicular to its local tangent
                double nx = -(bz - az) / len, nz = (bx - ax) / len;
                // Samples every half block along the segment. For example, (0,0) to (3,4) gives
                // len 5 and steps 10, so t advances by 0.1.
                int steps = (int) Math.ceil(len * 2);
                for (int s = 0; s <= steps; s++) {
                    double t = s / (double) steps;
                    double x = ax + (bx - ax) * t, z = az + (bz - az) * t;
                    for (int off = -1; off <= 1; off++) {
                        int bxx = (int) Math.floor(x + nx * off);
                        int bzz = (int) Math.floor(z + nz * off);
                        // Writes only inside the chunk being generated; neighbouring chunks draw
                        // the rest of the stroke.
                        if (bxx < chunkBox.minX() || bxx > chunkBox.maxX()
                                || bzz < chunkBox.minZ() || bzz > chunkBox.maxZ()) continue;
                        // The cell is recorded before the fray test, so a rim cell skipped here
                        // stays unpainted even if a later segment in this call crosses it.
                        if (!painted.add(BlockPos.asLong(bxx, 0, bzz))) continue;
                        if (off != 0 && hash(bxx, bzz) < 0.25f) continue; // frayed rim — the path lapses into grass sometimes
                        paintPath(level, bxx, bzz);
                    }
                }
            }
        }
        // Traps, signpost and wolves are each placed only by the chunk that contains them.
        for (int i = 0; i + 1 < traps.length; i += 2) {
            // Passing chunkBox.minY() makes isInside test only x and z.
            if (chunkBox.isInside(traps[i], chunkBox.minY(), traps[i + 1])) placeTrap(level, random, traps[i], traps[i + 1]);
        }
        if (chunkBox.isInside(sign.getX(), chunkBox.minY(), sign.getZ())) placeSign(level);
        // The pack scatters up to 3 blocks from the marker, so some wolves may stand just outside
        // this chunk.
        if (chunkBox.isInside(wolves.getX(), chunkBox.minY(), wolves.getZ())) spawnWolves(level, random);
    }

    /** Lay a dirt path (or coarse dirt) into the top turf block, if there is any turf to take it from. */
    private void paintPath(WorldGenLevel level, int x, int z) {
        // The heightmap gives the first free y, so height - 1 is the top block.
        int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos top = new BlockPos(x, height - 1, z);
        BlockState ground = level.getBlockState(top);
        if (ground.is(BlockTags.LOGS) || !ground.getFluidState().isEmpty()) return;
        if (ground.is(BlockTags.DIRT) || ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.SNOW_BLOCK)) {
            // Uses a different scramble of the coordinates than the rim test, so coarse patches do
            // not just follow the frayed cells. Flag 2 sends the change to clients without
            // neighbour updates.
            level.setBlock(top, (hash(x * 3, z * 7) < 0.25f ? Blocks.COARSE_DIRT : Blocks.DIRT_PATH).defaultBlockState(), 2);
            // Clears up to two replaceable plants above the new path so it is not buried under
            // grass or flowers.
            for (int dy = 1; dy <= 2; dy++) {
                BlockPos above = top.above(dy);
                BlockState cap = level.getBlockState(above);
                if (!cap.isAir() && cap.getFluidState().isEmpty()
                        && (cap.canBeReplaced() || cap.is(BlockTags.FLOWERS) || cap.is(BlockTags.REPLACEABLE_BY_TREES)))
                    level.setBlock(above, Blocks.AIR.defaultBlockState(), 2);
            }
        }
    }

    private void placeTrap(WorldGenLevel level, RandomSource r, int x, int z) {
        int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos at = new BlockPos(x, height, z);
        BlockState deeper = level.getBlockState(at.below());
        // The trap goes on the first free block, only over path or dirt and only where that block
        // is replaceable.
        if ((deeper.is(Blocks.DIRT_PATH) || deeper.is(Blocks.COARSE_DIRT) || deeper.is(BlockTags.DIRT))
                && level.getBlockState(at).canBeReplaced()) {
            level.setBlock(at, ModBlocks.HUNTER_TRAP.get().defaultBlockState()
                    .setValue(HunterTrapBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(r)), 2);
        }
    }

    private void placeSign(WorldGenLevel level) {
        int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sign.getX(), sign.getZ());
        BlockPos at = new BlockPos(sign.getX(), height, sign.getZ());
        BlockState ground = level.getBlockState(at.below());
        // A fence post two high topped by a lantern, built only on solid ground.
        if (ground.isSolid()) {
            level.setBlock(at, Blocks.SPRUCE_FENCE.defaultBlockState(), 2);
            level.setBlock(at.above(), Blocks.SPRUCE_FENCE.defaultBlockState(), 2);
            level.setBlock(at.above(2), Blocks.LANTERN.defaultBlockState(), 2);
        }
    }

    /** 3–5 wolves around the marker; one pack in three is led by an alpha. */
    private void spawnWolves(WorldGenLevel level, RandomSource r) {
        // count is 3 to 5; alpha is true with chance 1 in 3, and only the first wolf spawned takes
        // it.
        int count = 3 + r.nextInt(3);
        boolean alpha = r.nextInt(3) == 0;
        for (int i = 0; i < count; i++) {
            // Offsets run from -3 to +3 around the marker.
            int x = wolves.getX() + r.nextInt(7) - 3;
            int z = wolves.getZ() + r.nextInt(7) - 3;
            int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            ValleyWolfEntity wolf = ModEntities.VALLEY_WOLF.get().create(level.getLevel());
            // If the entity type cannot be created, that wolf is skipped and the loop goes on.
            if (wolf == null) continue;
            wolf.moveTo(x + 0.5, top, z + 0.5, r.nextFloat() * 360f, 0f);
            wolf.finalizeSpawn(level, level.getCurrentDifficultyAt(wolf.blockPosition()), MobSpawnType.STRUCTURE, null);
            if (alpha && i == 0) wolf.setAlpha(true);
            // Marked persistent so the pack does not despawn like ordinary mobs.
            wolf.setPersistenceRequired();
            level.addFreshEntityWithPassengers(wolf);
        }
    }

    /**
     * Deterministic value in [0, 1] from the low 24 bits of a mixed coordinate hash; equal inputs
     * always give equal outputs.
     */
    private static float hash(int x, int z) {
        int h = x * 73856093 ^ z * 19349663;
        h = (h ^ (h >>> 13)) * 1274126177;
        return ((h ^ (h >>> 16)) & 0xFFFFFF) / (float) 0xFFFFFF;
    }
}
