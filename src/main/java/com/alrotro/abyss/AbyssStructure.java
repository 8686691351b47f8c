package com.alrotro.abyss;

import com.alrotro.registry.ModStructures;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.HashCommon;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Places the Abyss lab. The chunk centre must lie in the abyss mask; then candidate sites on a grid
 * around it are tried in a random order. A site qualifies when its floor lies within the allowed
 * height band, the footprint corners are level enough, and somewhere on a ring around it the floor
 * drops far below the site.
 */
public class AbyssStructure extends Structure {
    /**
     * Built with simpleCodec, so the structure serializes only its StructureSettings.
     */
    public static final MapCodec<AbyssStructure> CODEC = simpleCodec(AbyssStructure::new);

    /** Lab footprint in blocks. */
    public static final int LAB_W = 37, LAB_D = 31;
    /** Largest floor height difference allowed across the footprint corners. */
    private static final int FLAT = 16;
    /** How far below the site's lowest floor a nearby probe must reach to count as a trench. */
    private static final int DROP = 60;

    /**
     * The structure keeps no state of its own; all tuning is in the static constants below.
     */
    public AbyssStructure(StructureSettings settings) { super(settings); }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos cp = ctx.chunkPos();
        final int x0 = cp.getMiddleBlockX(), z0 = cp.getMiddleBlockZ();
        // A negative mask means the chunk centre is outside the abyss zone, so no grid site is
        // probed.
        if (AbyssTerrain.mask(x0, z0) < 0) return Optional.empty();

        // Take the first qualifying site on a grid around the chunk centre, visited in a strided
        // order from a random start.
        // With REACH 72 and STEP 24 this gives 2*72/24+1 = 7 columns per side, so 49 candidates
        // spaced from -72 to +72.
        final int side = 2 * REACH / STEP + 1;
        final int n = side * side, salt = ctx.random().nextInt(n);
        for (int i = 0; i < n; i++) {
            // A stride of side + 1 shares no factor with n = side * side, so every index is
            // visited exactly once.
            int k = (salt + i * (side + 1)) % n;
            // Converts k to a grid cell: k % side is the column and k / side is the row, each
            // scaled by STEP.
            int x = x0 - REACH + k % side * STEP, z = z0 - REACH + k / side * STEP;
            int site = site(ctx, x, z);
            if (site == Integer.MIN_VALUE) continue;
            Rotation rot = Rotation.getRandom(ctx.random());
            // The lab starts one block above the chosen floor level.
            BlockPos start = new BlockPos(x, site + 1, z);
            // Half the footprint, rotated with the lab, so the corner passed to the piece keeps
            // start at the lab's centre in every rotation.
            BlockPos corner = new BlockPos(LAB_W / 2, 0, LAB_D / 2).rotate(rot);
            return Optional.of(new GenerationStub(start, b ->
                    b.addPiece(new AbyssLabPiece(ctx.structureTemplateManager(), start.subtract(corner), rot))));
        }
        // Every candidate failed the height, flatness or trench test.
        return Optional.empty();
    }

    /** Floor level for the lab at x,z (the middle of the corner heights), or MIN if the site does
     *  not qualify. */
    private int site(GenerationContext ctx, int x, int z) {
        // The centre floor must lie inside [MIN_FLOOR, MAX_FLOOR] before the corners are sampled.
        int lo = floor(ctx, x, z);
        if (lo < MIN_FLOOR || lo > MAX_FLOOR) return Integer.MIN_VALUE;
        int hi = lo;
        // Corner offsets of about ±16 by ±14 roughly match the 37x31 footprint.
        for (int[] c : new int[][]{{-16, -14}, {16, -14}, {-16, 14}, {16, 14}}) {
            int f = floor(ctx, x + c[0], z + c[1]);
            lo = Math.min(lo, f); hi = Math.max(hi, f);
            // Returns as soon as the spread exceeds FLAT, so later corners are not sampled.
            if (hi - lo > FLAT) return Integer.MIN_VALUE; // spans a bank/shelf
        }
        // For example, corners from -40 to -30 put the floor at -35.
        int level = (lo + hi) / 2;
        for (int i = 0; i < 8; i++) { // probe ring of radius 40
            double a = i * Math.PI / 4;
            // A probe counts only when it lies more than DROP below the lowest corner. For
            // example, with lo = -40 a probe must reach -101 or deeper. The first such probe
            // accepts the site.
            if (floor(ctx, x + (int) (Math.cos(a) * 40), z + (int) (Math.sin(a) * 40)) < lo - DROP) return level;
        }
        return Integer.MIN_VALUE; // no deep drop nearby
    }

    // A thread-local direct-mapped cache of floor heights, keyed by 4x4 block cell.
    private static final class FloorCache {
        /**
         * The size must stay a power of two, because the index is taken by masking with SIZE - 1.
         */
        static final int SIZE = 1 << 12;
        final long[] keys = new long[SIZE];
        final int[] vals = new int[SIZE];
        Object owner;
        /**
         * Long.MIN_VALUE marks an empty slot. No real key equals it, since that would need qx =
         * Integer.MIN_VALUE and qz = 0.
         */
        FloorCache() { Arrays.fill(keys, Long.MIN_VALUE); }
    }
    private static final ThreadLocal<FloorCache> CACHE = ThreadLocal.withInitial(FloorCache::new);

    static int floor(GenerationContext ctx, int x, int z) {
        // Masking with ~3 rounds toward negative infinity, so -1 maps to -4 and all 16 columns of
        // a cell share one key.
        int qx = x & ~3, qz = z & ~3; // one sample per 4x4 cell, taken at its centre
        FloorCache c = CACHE.get();
        RandomState state = ctx.randomState();
        // A new RandomState means a different world, so the cached heights are wiped rather than
        // reused.
        if (c.owner != state) { c.owner = state; Arrays.fill(c.keys, Long.MIN_VALUE); }
        // Packs both coordinates into one long. The mask on qz stops a negative z from
        // sign-extending over qx.
        long key = ((long) qx << 32) | (qz & 0xFFFFFFFFL);
        int idx = (int) (HashCommon.mix(key) & (FloorCache.SIZE - 1));
        // Direct-mapped: a colliding cell overwrites the slot, so a miss simply recomputes the
        // height.
        if (c.keys[idx] == key) return c.vals[idx];
        // Samples the cell centre (+2). The -1 turns the first free block above the floor into the
        // floor block itself.
        int h = ctx.chunkGenerator().getBaseHeight(qx + 2, qz + 2,
                Heightmap.Types.OCEAN_FLOOR_WG,
                ctx.heightAccessor(), ctx.randomState()) - 1;
        c.keys[idx] = key; c.vals[idx] = h;
        return h;
    }

    /** Allowed floor heights for the lab site. */
    private static final int MIN_FLOOR = -90, MAX_FLOOR = 35;

    /** Half-width of the candidate grid and the spacing between candidates. */
    private static final int REACH = 72, STEP = 24;

    @Override
    public StructureType<?> type() { return ModStructures.ABYSS.get(); }
}
