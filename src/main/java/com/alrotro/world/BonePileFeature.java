/*
 * Drops a small cluster of bone-block columns around an origin at y -52 or lower. Each column
 * takes a random spot in a 5 by 5 square around the origin, sinks toward the ground beneath it,
 * then stacks upward through water only. Once the depth check passes the result is true, even if
 * every column was blocked.
 */
package com.alrotro.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

/** A scatter of bone-block columns on the abyssal floor; taller columns end in a
 * sideways bone block. */
public class BonePileFeature extends Feature<NoneFeatureConfiguration> {
    public BonePileFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // Origins above y -52 are rejected outright, so nothing is placed and the feature reports
        // failure.
        if (origin.getY() > -52) {
            return false;
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Two to five columns, each offset by -2 to 2 on x and z, with a height of one to three
        // blocks.
        int bones = 2 + random.nextInt(4);
        for (int i = 0; i < bones; i++) {
            int dx = random.nextInt(5) - 2;
            int dz = random.nextInt(5) - 2;
            // Each bone settles up to four blocks down to the floor under it,
            // then grows up from there while water still surrounds it.
            int height = 1 + random.nextInt(3);
            cursor.set(origin.getX() + dx, origin.getY(), origin.getZ() + dz);
            // floorY can fall at most four below the origin; if water still lies under that row,
            // the column starts there without touching ground.
            int floorY = cursor.getY();
            while (floorY > origin.getY() - 4 && level.getFluidState(cursor.below()).is(Fluids.WATER)) {
                cursor.move(Direction.DOWN);
                floorY--;
            }
            // Rows floorY to floorY + height - 1 are built, stopping at the first non-water block,
            // so a blocked column comes out shorter. For height 3 at floorY -60, rows -60 and -59
            // stand vertical and -58 lies along the x axis.
            for (int y = floorY; y < floorY + height; y++) {
                cursor.setY(y);
                if (!level.getFluidState(cursor).is(Fluids.WATER)) {
                    break;
                }
                // UPDATE_CLIENTS is flag 2, so no neighbor updates are sent.
                level.setBlock(cursor, Blocks.BONE_BLOCK.defaultBlockState()
                                .setValue(RotatedPillarBlock.AXIS,
                                        y == floorY + height - 1 && height > 1
                                                ? Direction.Axis.X
                                                : Direction.Axis.Y),
                        Block.UPDATE_CLIENTS);
            }
        }
        return true;
    }
}
