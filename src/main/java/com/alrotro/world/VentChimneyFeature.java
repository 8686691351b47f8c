package com.alrotro.world;

import com.alrotro.registry.ModAbyss;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

/**
 * A hydrothermal chimney rising from the abyssal floor, capped with the mod's
 * hydrothermal vent. The tapering basalt and blackstone column and the cap are
 * written with flag 2 (no neighbor updates).
 */
public class VentChimneyFeature extends Feature<NoneFeatureConfiguration> {
    public VentChimneyFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // The column base sits one block under the origin, replacing the floor block there, while
        // the water check is done at the origin.
        BlockPos pos = context.origin().below();
        if (!level.getFluidState(pos.above()).is(Fluids.WATER)) {
            return false;
        }
        int height = 4 + random.nextInt(10);
        double radius = random.nextBoolean() ? 2.2 : 1.4;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = 0; y <= height; y++) {
            // Narrows to 40% of the radius at the top, but never below 0.6, which still leaves a
            // single block.
            double r = Math.max(0.6, radius * (1.0 - 0.6 * y / height));
            int reach = (int) Math.ceil(r);
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    if (dx * dx + dz * dz > r * r) continue;
                    cursor.set(pos.getX() + dx, pos.getY() + y, pos.getZ() + dz);
                    // the base row may replace the floor; higher rows only replace water
                    if (y > 0 && !level.getFluidState(cursor).is(Fluids.WATER)) continue;
                    float roll = random.nextFloat();
                    level.setBlock(cursor,
                            roll < 0.45f ? Blocks.BASALT.defaultBlockState()
                                    : roll < 0.8f ? Blocks.BLACKSTONE.defaultBlockState()
                                    : Blocks.SMOOTH_BASALT.defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                    // anchor the base row down to the floor so the chimney never floats
                    if (y == 0) {
                        AbyssSpireFeature.anchor(level, cursor, random);
                    }
                }
            }
        }
        // cap the chimney with the vent one block above the top row
        level.setBlock(pos.above(height + 1), ModAbyss.HYDROTHERMAL_VENT.get().defaultBlockState(),
                Block.UPDATE_CLIENTS);
        if (random.nextFloat() < 0.15f) {
            // occasionally a magma block at the base
            level.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        return true;
    }
}
