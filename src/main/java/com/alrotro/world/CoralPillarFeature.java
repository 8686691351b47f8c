package com.alrotro.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BaseCoralWallFanBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A coral reef pillar — a tapering column of coral blocks rising into the water
 * column in alternating color tiers, with side branches and fans, crowned with
 * living coral and with sea pickles at its foot.
 */
public class CoralPillarFeature extends Feature<NoneFeatureConfiguration> {
    /** {coral block, coral, coral fan, coral wall fan} per coral color. */
    private static final Block[][] CORALS = {
            {Blocks.TUBE_CORAL_BLOCK, Blocks.TUBE_CORAL, Blocks.TUBE_CORAL_FAN, Blocks.TUBE_CORAL_WALL_FAN},
            {Blocks.BRAIN_CORAL_BLOCK, Blocks.BRAIN_CORAL, Blocks.BRAIN_CORAL_FAN, Blocks.BRAIN_CORAL_WALL_FAN},
            {Blocks.BUBBLE_CORAL_BLOCK, Blocks.BUBBLE_CORAL, Blocks.BUBBLE_CORAL_FAN, Blocks.BUBBLE_CORAL_WALL_FAN},
            {Blocks.FIRE_CORAL_BLOCK, Blocks.FIRE_CORAL, Blocks.FIRE_CORAL_FAN, Blocks.FIRE_CORAL_WALL_FAN},
            {Blocks.HORN_CORAL_BLOCK, Blocks.HORN_CORAL, Blocks.HORN_CORAL_FAN, Blocks.HORN_CORAL_WALL_FAN},
    };

    public CoralPillarFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // measure the open water above the origin (up to 40 blocks)
        int waterAbove = 0;
        // Counting starts at the origin itself, so a result of 0 means the origin is not in water.
        while (waterAbove < 40 && level.getFluidState(origin.above(waterAbove)).is(FluidTags.WATER)) {
            waterAbove++;
        }
        // Requires at least 9 blocks of water so even the shortest pillar (7 rows) plus the
        // two-block margin fits.
        if (waterAbove < 9) {
            return false;
        }

        // Height is 7 to 20 rows, but always at least two below the measured water surface so the
        // crown stays submerged.
        int top = Math.min(waterAbove - 2, 7 + random.nextInt(14));
        // main and accent may pick the same color, which gives a single-color pillar.
        Block[] main = CORALS[random.nextInt(CORALS.length)];
        Block[] accent = CORALS[random.nextInt(CORALS.length)];

        double x = origin.getX() + 0.5;
        double z = origin.getZ() + 0.5;
        double leanX = (random.nextDouble() - 0.5) * 0.25;
        double leanZ = (random.nextDouble() - 0.5) * 0.25;
        float radius = 1.3f + random.nextFloat() * 1.0f;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int tierHeight = 2 + random.nextInt(3);
        for (int y = 0; y < top; y++) {
            // tapers upward, with a slight flange every fourth row
            float r = radius * (1.0f - 0.55f * ((float) y / top)) + (y % 4 == 0 ? 0.3f : 0f);
            // Colors switch every tierHeight rows, e.g. with tierHeight 3, rows 0–2 are main, 3–5
            // accent, 6–8 main.
            Block[] tier = ((y / tierHeight) % 2 == 0) ? main : accent;
            int ri = (int) Math.ceil(r);
            // The center drifts each row by the steady lean plus jitter, and it is accumulated, so
            // the crown sits at the final drifted position.
            x += leanX + (random.nextDouble() - 0.5) * 0.15;
            z += leanZ + (random.nextDouble() - 0.5) * 0.15;
            for (int dx = -ri; dx <= ri; dx++) {
                for (int dz = -ri; dz <= ri; dz++) {
                    // The 0.3 slack rounds out the disc so small radii are not square-cornered.
                    if (dx * dx + dz * dz > r * r + 0.3f) continue;
                    cursor.set((int) Math.floor(x) + dx, origin.getY() + y, (int) Math.floor(z) + dz);
                    if (!water(level, cursor)) continue;
                    setBlock(level, cursor, tier[0].defaultBlockState());
                }
            }

            // a branch jutting out of the pillar side
            if (y > 1 && random.nextFloat() < 0.75f) {
                Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                // Starts one block past the row's bounding radius, which at most points is not
                // touching the pillar.
                int reach = ri + 1;
                cursor.set((int) Math.floor(x) + side.getStepX() * reach, origin.getY() + y,
                        (int) Math.floor(z) + side.getStepZ() * reach);
                // The arm is only allowed more than three rows below the top, keeping it away from
                // the crown.
                if (random.nextFloat() < 0.3f && y < top - 3) {
                    // a short coral arm with a plant at the end
                    int arm = 1 + random.nextInt(2);
                    for (int i = 0; i < arm; i++) {
                        if (!water(level, cursor)) break;
                        setBlock(level, cursor, tier[0].defaultBlockState());
                        cursor.move(side);
                    }
                    // Steps back onto the last cell the loop passed, then one up; if the first
                    // cell was not water, this lands back on the starting column instead.
                    cursor.move(side.getOpposite()).move(Direction.UP);
                    if (water(level, cursor)) {
                        setBlock(level, cursor, plant(tier, random));
                    }
                } else if (water(level, cursor) && !water(level, cursor.relative(side.getOpposite()))) {
                    // a single coral fan clinging to the pillar
                    setBlock(level, cursor, tier[3].defaultBlockState()
                            .setValue(BaseCoralWallFanBlock.FACING, side)
                            .setValue(BlockStateProperties.WATERLOGGED, true));
                }
            }
        }

        // crown of living coral over the very top, only where there is a block below
        int crownY = origin.getY() + top;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                cursor.set((int) Math.floor(x) + dx, crownY, (int) Math.floor(z) + dz);
                // Skips cells that are not water or that have water below, so crown plants only
                // rest on a solid block.
                if (!water(level, cursor) || water(level, cursor.below())) continue;
                if (random.nextFloat() < 0.8f) {
                    // Chooses the color by the parity of dx + dz; negative odd sums give -1, so
                    // they also take accent.
                    setBlock(level, cursor, plant((dx + dz) % 2 == 0 ? main : accent, random));
                }
            }
        }

        // up to four sea pickle clusters at the foot, on sturdy ground
        for (int i = 0; i < 4; i++) {
            // Cells are picked at the origin's height within a 7×7 square, and a repeated pick
            // simply overwrites the earlier pickle.
            cursor.set(origin.getX() + random.nextInt(7) - 3, origin.getY(), origin.getZ() + random.nextInt(7) - 3);
            if (water(level, cursor) && !water(level, cursor.below())
                    && level.getBlockState(cursor.below()).isFaceSturdy(level, cursor.below(), Direction.UP)) {
                setBlock(level, cursor, Blocks.SEA_PICKLE.defaultBlockState()
                        .setValue(SeaPickleBlock.PICKLES, 1 + random.nextInt(4)));
            }
        }
        return true;
    }

    /** A waterlogged coral or coral fan of the given set, picked at random. */
    private BlockState plant(Block[] tier, RandomSource random) {
        Block block = random.nextBoolean() ? tier[1] : tier[2];
        return block.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true);
    }

    /**
     * Counts seagrass and tall seagrass holding water as open water, so the coral may overwrite
     * them; any other waterlogged block does not qualify.
     */
    private boolean water(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(Blocks.WATER)
                || ((state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS))
                && state.getFluidState().is(FluidTags.WATER));
    }
}
