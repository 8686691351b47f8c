package com.alrotro.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Bare stone rocks rising from the seabed: either low domes or, sometimes, tall
 * narrow spires, built from stone, andesite, tuff, cobblestone and mossy
 * cobblestone. Each rock is made of several overlapping masses with lobed edges
 * and jittered heights so the silhouette reads as weathered.
 */
public class SeaRockFeature extends Feature<NoneFeatureConfiguration> {
    public SeaRockFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // only where there is water at the origin and four blocks above it
        if (!level.getFluidState(origin).is(FluidTags.WATER)
                || !level.getFluidState(origin.above(4)).is(FluidTags.WATER)) {
            return false;
        }

        boolean tall = random.nextFloat() < 0.3f;
        // Tall rocks use two to four masses, low rocks one to three; the first mass is always
        // centered on the origin.
        int masses = tall ? 2 + random.nextInt(3) : 1 + random.nextInt(3);
        boolean placed = false;
        for (int m = 0; m < masses; m++) {
            // Extra masses are offset up to three blocks on each axis so they overlap into one
            // irregular rock.
            int dx = (m == 0) ? 0 : random.nextInt(7) - 3;
            int dz = (m == 0) ? 0 : random.nextInt(7) - 3;
            // radius and peak height of this mass
            float radius = tall ? 1.4f + random.nextFloat() * 1.3f
                    : (m == 0 ? 3.5f + random.nextFloat() * 3.0f : 2.0f + random.nextFloat() * 2.0f);
            float elevation = tall ? 6.0f + random.nextFloat() * 9.0f
                    : (m == 0 ? 3.0f + random.nextFloat() * 5.0f : 2.0f + random.nextFloat() * 3.0f);
            placed |= lump(level, random, origin.offset(dx, 0, dz), radius, elevation, tall);
        }
        return placed;
    }

    private boolean lump(WorldGenLevel level, RandomSource random, BlockPos center,
                         float radius, float elevation, boolean spire) {
        int reach = Mth.ceil(radius) + 1;
        boolean any = false;
        float phase = random.nextFloat() * 10f;
        float waveA = random.nextFloat() * 10f;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                float dist = Mth.sqrt(dx * dx + dz * dz);
                float angle = (float) Mth.atan2(dz, dx);
                // lobed edge so the outline reads as weathered, never a perfect circle
                float edge = radius * (1f + 0.22f * Mth.sin(angle * 3f + phase)
                        + 0.12f * Mth.sin(angle * 5f + waveA));
                float t = dist / edge;
                int x = center.getX() + dx, z = center.getZ() + dz;
                int oceanFloor = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
                if (t >= 1.0f) {
                    // low rocks sometimes scatter gravel into the seabed just past their edge
                    if (!spire && t < 1.25f && random.nextFloat() < 0.6f) {
                        set(level, cursor.set(x, oceanFloor - 1, z), Blocks.GRAVEL.defaultBlockState());
                    }
                    continue;
                }
                // low convex dome, or — when tall — a narrow spine that stays nearly
                // full height across its footprint
                float profile = spire ? 1.0f - t * t * 0.6f : (float) Math.pow(1.0f - t, 0.75);
                // Adds ±0.4 of jitter before rounding, so neighboring columns with the same
                // profile differ by a block.
                int top = oceanFloor + Math.round(elevation * profile + random.nextFloat() * 0.8f - 0.4f);
                // Starts one below the heightmap so the seabed block is replaced and the rock sits
                // embedded.
                for (int y = oceanFloor - 1; y < top; y++) {
                    cursor.set(x, y, z);
                    // from the seabed up, only replace water that has water above it
                    BlockState existing = level.getBlockState(cursor);
                    // At or above the seabed, a column stops at the first cell that is not water
                    // or has no water above it, so the rock never reaches the surface.
                    if ((y >= oceanFloor && !existing.getFluidState().is(FluidTags.WATER))
                            || (!level.getFluidState(cursor.above()).is(FluidTags.WATER)
                            && y >= oceanFloor)) {
                        break;
                    }
                    set(level, cursor, stone(random, y == top - 1, y - oceanFloor, elevation));
                    any = true;
                }
            }
        }
        return any;
    }

    /** Weathered stone: mossy and cobbled top blocks over a plain stone body. */
    private BlockState stone(RandomSource random, boolean crown, int y, float elevation) {
        if (crown) {
            float roll = random.nextFloat();
            return roll < 0.35f ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                    : roll < 0.55f ? Blocks.COBBLESTONE.defaultBlockState()
                    : roll < 0.7f ? Blocks.ANDESITE.defaultBlockState()
                    : Blocks.STONE.defaultBlockState();
        }
        float roll = random.nextFloat();
        return roll < 0.5f ? Blocks.STONE.defaultBlockState()
                : roll < 0.75f ? Blocks.ANDESITE.defaultBlockState()
                : roll < 0.9f ? Blocks.TUFF.defaultBlockState()
                : Blocks.COBBLESTONE.defaultBlockState();
    }

    private void set(WorldGenLevel level, BlockPos pos, BlockState state) {
        setBlock(level, pos, state);
    }
}
