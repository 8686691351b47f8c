package com.alrotro.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

/**
 * Volumetric dark-stone spire rising from the abyssal floor into the water column.
 *
 * Sculpts filled cylinders: full cross-sections that taper along the length and
 * shift slightly on a small random lean.
 *
 * Everything is written with flag 2 (no neighbor updates). The bottom-most row is
 * anchored down to the floor so the spire never hangs over open water.
 */
public class AbyssSpireFeature extends Feature<NoneFeatureConfiguration> {
    public AbyssSpireFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    private static final int MAX_FLOOR = -52;
    private static final int TOP_LIMIT = 40;

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos floor = context.origin();
        // Only origins at or below y -52 that sit in water get a spire; anything else places
        // nothing and reports failure.
        if (floor.getY() > MAX_FLOOR || !level.getFluidState(floor).is(Fluids.WATER)) {
            return false;
        }
        double baseRadius = 3.0 + random.nextDouble() * 4.0;
        double length = 25.0 + random.nextDouble() * 65.0;
        // gentle continuous lean keeps the spire reading as one solid shape
        double leanPerY = (random.nextDouble() - 0.5) * 0.12;
        double leanAngle = random.nextDouble() * Math.PI * 2.0;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int half = (int) Math.ceil(baseRadius);
        // Starts three rows below the origin so the base sinks into the floor; dy is compared
        // against a double length, so a length of 25.7 still runs dy up to 25.
        for (int dy = -3; dy <= length; dy++) {
            int y = floor.getY() + dy;
            if (y > TOP_LIMIT) {
                break;
            }
            // Rows below the origin clamp progress to 0 and so keep the full base radius; progress
            // reaches 1 at dy == length.
            double progress = Math.max(0, dy) / length;
            // An exponent under 1 keeps the spire thick for most of its height and narrows it
            // sharply near the tip, e.g. base 5 at progress 0.9 gives 5 * 0.1^0.55, about 1.4.
            double radius = baseRadius * Math.pow(1.0 - progress, 0.55);
            // Once the cross-section would be thinner than half a block no column remains, so
            // every higher row is skipped.
            if (radius < 0.5) {
                break;
            }
            // Shift grows linearly with dy along one fixed direction; with leanPerY at its maximum
            // of 0.06 and dy 90, the tip sits about 5.4 blocks off axis.
            double shiftX = Math.cos(leanAngle) * leanPerY * dy;
            double shiftZ = Math.sin(leanAngle) * leanPerY * dy;
            // The scan box is widened by 6 on each side so the leaned cross-section still fits; a
            // larger lean would have its edge clipped by this box.
            for (int dx = -half - 6; dx <= half + 6; dx++) {
                for (int dz = -half - 6; dz <= half + 6; dz++) {
                    double dist2 = (dx - shiftX) * (dx - shiftX) + (dz - shiftZ) * (dz - shiftZ);
                    if (dist2 > radius * radius) {
                        continue;
                    }
                    cursor.set(floor.getX() + dx, y, floor.getZ() + dz);
                    // rows at or below the origin always fill; higher rows only
                    // replace water
                    if (dy > 0 && !level.getFluidState(cursor).is(Fluids.WATER)) {
                        continue;
                    }
                    level.setBlock(cursor, rock(random, y), 2);
                    // Only the lowest row is anchored, and only at cells actually written, so the
                    // spire rests on solid ground.
                    if (dy == -3) {
                        anchor(level, cursor, random);
                    }
                }
            }
        }
        return true;
    }

    /** Walks down from the given position and fills water with rock until it reaches
     * a non-water block, the build limit, or 80 blocks. */
    static void anchor(WorldGenLevel level, BlockPos.MutableBlockPos from,
            RandomSource random) {
        BlockPos.MutableBlockPos cursor = from.mutable();
        // The 80-block cap bounds the work when the level reports water all the way down.
        for (int i = 0; i < 80; i++) {
            cursor.move(0, -1, 0);
            // The water check runs before the build-height check, so the first non-water block,
            // solid or air, stops the walk.
            if (!level.getFluidState(cursor).is(Fluids.WATER) || level.isOutsideBuildHeight(cursor)) {
                return;
            }
            level.setBlock(cursor, rock(random, cursor.getY()), 2);
        }
    }

    /** Darker rock below y -152. */
    static BlockState rock(RandomSource random, int y) {
        float roll = random.nextFloat();
        if (y < -152) {
            return roll < 0.5f ? Blocks.BASALT.defaultBlockState()
                    : roll < 0.85f ? Blocks.BLACKSTONE.defaultBlockState()
                    : Blocks.DEEPSLATE.defaultBlockState();
        }
        return roll < 0.6f ? Blocks.DEEPSLATE.defaultBlockState()
                : roll < 0.9f ? Blocks.TUFF.defaultBlockState() : Blocks.BASALT.defaultBlockState();
    }
}
