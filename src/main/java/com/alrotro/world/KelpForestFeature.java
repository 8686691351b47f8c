/*
 * Plants 26 to 45 kelp stalks scattered around the origin. Each stalk is rooted on its own seabed
 * column found through the ocean-floor heightmap. Its height is measured against the unbroken
 * source water above that column. The result reports whether at least one stalk was placed.
 */
package com.alrotro.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.KelpBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A dense kelp forest — a cluster of tall kelp stalks scattered around the origin,
 * each rooted on its own seabed column and sized to the open water above it.
 */
public class KelpForestFeature extends Feature<NoneFeatureConfiguration> {
    public KelpForestFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos pos = context.origin();
        int count = 26 + random.nextInt(20);
        boolean any = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < count; i++) {
            // Gaussian offsets with a spread of 3.2 cluster stalks near the origin, and any beyond
            // 7 blocks on either axis are dropped, keeping the forest inside a 15 by 15 square.
            int x = pos.getX() + (int) Math.round(random.nextGaussian() * 3.2);
            int z = pos.getZ() + (int) Math.round(random.nextGaussian() * 3.2);
            if (Math.abs(x - pos.getX()) > 7 || Math.abs(z - pos.getZ()) > 7) continue;
            // OCEAN_FLOOR_WG gives the first position above the seabed. A repeated x, z finds kelp
            // there rather than water and is skipped, so stalks never stack.
            int oceanFloor = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            cursor.set(x, oceanFloor, z);
            if (!level.getBlockState(cursor).is(Blocks.WATER)) continue;
            if (!Blocks.KELP.defaultBlockState().canSurvive(level, cursor)) continue;
            // how much open source water is actually above this seabed
            int space = 0;
            // Counts contiguous water source blocks upward from the seabed, capped at 48; flowing
            // water or any other block ends the run.
            while (space < 48
                    && level.getBlockState(cursor.setY(oceanFloor + space)).is(Blocks.WATER)
                    && level.getFluidState(cursor).is(FluidTags.WATER)
                    && level.getFluidState(cursor).isSource()) {
                space++;
            }
            // The factor is below 1.0 and truncation rounds down, so height never exceeds space -
            // 2. For space 20 and factor 0.85: 19 × 0.85 = 16.15, giving 16 blocks.
            int height = Math.min(34, (int) ((space - 1) * (0.7f + random.nextFloat() * 0.3f)));
            if (height < 2) continue;

            for (int dy = 0; dy < height; dy++) {
                cursor.set(x, oceanFloor + dy, z);
                // The tip is kelp at age 25, the block's maximum, so it does not grow further;
                // every block under it is kelp plant.
                if (dy == height - 1) {
                    setBlock(level, cursor, Blocks.KELP.defaultBlockState().setValue(KelpBlock.AGE, 25));
                } else {
                    setBlock(level, cursor, Blocks.KELP_PLANT.defaultBlockState());
                }
            }
            any = true;
        }
        return any;
    }
}
