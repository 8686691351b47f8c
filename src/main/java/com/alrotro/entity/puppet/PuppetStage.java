/*
 * Converts between the fixed layout coordinates of a theater and world positions. Layout point
 * (PX, PY, PZ) lands on home, horizontal offsets are rotated by the yaw given at construction, and
 * at and local undo each other. On top of this mapping it tests the stage and hall boxes, clamps
 * positions onto the stage and checks the floor block for a theater. It also places or clears
 * curtain blocks, opens or closes the doors of four 2x2 pits and sets a light block; each edit
 * changes only blocks already in the expected state.
 */
package com.alrotro.entity.puppet;

import com.alrotro.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Maps the theater's layout coordinates onto the world, rotated by a yaw around
 * a home point, and switches the stage's curtain, pits and spotlight.
 */
public final class PuppetStage {

    public static final double PX = 20.5, PY = 18.0, PZ = 50.5;
    public static final double FLOOR_Y = 4.0;

    public static final double STAGE_X0 = 4.6, STAGE_X1 = 36.4;
    public static final double STAGE_Z0 = 44.4, STAGE_Z1 = 55.6;

    public static final double HALL_X0 = 1.5, HALL_X1 = 39.5;
    public static final double HALL_Z0 = 16.0, HALL_Z1 = 58.0;

    private final Vec3 home;
    /**
     * rx, rz give the world direction of layout +x and bx, bz that of layout +z; both are unit
     * length and perpendicular, which is why local can invert by swapping the matrix terms.
     */
    private final double rx, rz, bx, bz;

    public PuppetStage(Vec3 home, float playerFacingYaw) {
        this.home = home;
        // With yaw 0, rx is -1, rz 0, bx 0 and bz -1, so one layout step in +x or +z is one world
        // step in -x or -z; for example, layout (21.5, 18, 50.5) lands at home plus (-1, 0, 0).
        double r = Math.toRadians(playerFacingYaw);
        this.rx = -Math.cos(r);
        this.rz = -Math.sin(r);
        this.bx =  Math.sin(r);
        this.bz = -Math.cos(r);
    }

    public Vec3 home() { return home; }

    public Vec3 at(double x, double y, double z) {
        // Height is only shifted, never rotated: layout y equal to PY sits at home.y.
        double dx = x - PX, dz = z - PZ;
        return new Vec3(home.x + dx * rx + dz * bx,
                        home.y + (y - PY),
                        home.z + dx * rz + dz * bz);
    }

    /** Inverse of {@link #at}: a world position back in layout coordinates. */
    public double[] local(Vec3 world) {
        double dx = world.x - home.x, dz = world.z - home.z;
        return new double[]{ PX + dx * rx + dz * rz,
                             PY + (world.y - home.y),
                             PZ + dx * bx + dz * bz };
    }

    public BlockPos blockAt(int x, int y, int z) {
        // Block coordinates are moved to the cell centre before rotating, so rounding down in
        // BlockPos.containing lands in the block for that layout cell and not on a neighbouring
        // edge.
        return BlockPos.containing(at(x + 0.5, y + 0.5, z + 0.5));
    }

    public boolean inStage(Vec3 world) {
        double[] l = local(world);
        // Stage height is open at both ends, from layout y 1 up to PY.
        return l[0] >= STAGE_X0 && l[0] <= STAGE_X1
                && l[2] >= STAGE_Z0 && l[2] <= STAGE_Z1
                && l[1] > 1.0 && l[1] < PY;
    }

    public boolean inHall(Vec3 world) {
        double[] l = local(world);
        return l[0] >= HALL_X0 && l[0] <= HALL_X1
                && l[2] >= HALL_Z0 && l[2] <= HALL_Z1
                && l[1] > FLOOR_Y - 6 && l[1] < FLOOR_Y + 20;
    }

    /** Clamps the horizontal position into the stage box, shrunk by the margin; the height is kept. */
    public Vec3 clampToStage(Vec3 world, double margin) {
        double[] l = local(world);
        // If the margin is more than half the stage width, max wins over min and the result is
        // always STAGE_X0 + margin; for example, margin 20 gives 24.6.
        double x = Math.max(STAGE_X0 + margin, Math.min(STAGE_X1 - margin, l[0]));
        double z = Math.max(STAGE_Z0 + margin, Math.min(STAGE_Z1 - margin, l[2]));
        Vec3 clamped = at(x, l[1], z);
        // The input height is returned unchanged instead of the recomputed one, which could differ
        // by rounding.
        return new Vec3(clamped.x, world.y, clamped.z);
    }

    public static boolean isTheater(Level level, PuppetStage stage) {
        // Samples layout block (20, 3, 50), because the casts cut 20.5 and 50.5 down; either
        // custom stage boards or spruce planks count as a theater.
        BlockState floor = level.getBlockState(stage.blockAt((int) PX, 3, (int) PZ));
        return floor.is(ModBlocks.STAGE_BOARDS.get()) || floor.is(Blocks.SPRUCE_PLANKS);
    }

    /** Fills the curtain opening with curtain blocks when {@code closed}, clears it otherwise. */
    public void setCurtain(ServerLevel level, boolean closed) {
        // Covers layout x 11 through 29, y 4 through 14, on the plane z 44; closing fills only
        // air, and opening removes only curtain blocks, so other blocks survive both ways.
        for (int x = 11; x <= 29; x++) {
            for (int y = (int) FLOOR_Y; y <= (int) PY - 4; y++) {
                BlockPos p = blockAt(x, y, (int) STAGE_Z0);
                BlockState state = level.getBlockState(p);
                if (closed) {
                    if (state.isAir()) level.setBlock(p, ModBlocks.VELVET_CURTAIN.get().defaultBlockState(), 3);
                } else if (state.is(ModBlocks.VELVET_CURTAIN.get())) {
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }

    /**
     * Each pair is the layout x and z of a pit's 2x2 corner, whose doors sit at layout y 3.
     */
    private static final int[][] PITS = {{10, 47}, {30, 47}, {15, 52}, {25, 52}};

    public static int pitCount() { return PITS.length; }

    public Vec3 setPit(ServerLevel level, int index, boolean openState) {
        // The index must be between 0 and pitCount() - 1; other values throw when reading the
        // array.
        int[] pit = PITS[index];
        for (int dx = 0; dx < 2; dx++) {
            for (int dz = 0; dz < 2; dz++) {
                BlockPos p = blockAt(pit[0] + dx, 3, pit[1] + dz);
                BlockState state = level.getBlockState(p);
                // Only blocks with an open property change, so any other block in the 2x2 area is
                // left alone.
                if (state.hasProperty(BlockStateProperties.OPEN)) {
                    level.setBlock(p, state.setValue(BlockStateProperties.OPEN, openState), 3);
                }
            }
        }
        // Returns the pit centre at layout y 1; for pit 0 that is layout (11, 1, 48).
        return at(pit[0] + 1.0, FLOOR_Y - 3.0, pit[1] + 1.0);
    }

    public boolean anyPlayerInPit(ServerLevel level, int index) {
        int[] pit = PITS[index];
        // The corners are rotated separately, but the box built from them still spans both, layout
        // y 0.6 to 3.2, widened by 0.3 on every side.
        Vec3 lo = at(pit[0], 0.6, pit[1]);
        Vec3 hi = at(pit[0] + 2.0, 3.2, pit[1] + 2.0);
        return !level.getEntitiesOfClass(Player.class, new AABB(lo, hi).inflate(0.3)).isEmpty();
    }

    public void setSpotlight(ServerLevel level, boolean lit) {
        // The light goes at layout (20, 12, 50), at level 13, and only into air, and only a light
        // block is removed there.
        BlockPos p = blockAt((int) PX, (int) PY - 6, (int) PZ);
        BlockState state = level.getBlockState(p);
        if (lit) {
            if (state.isAir()) level.setBlock(p, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 13), 3);
        } else if (state.is(Blocks.LIGHT)) {
            level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    public static Direction dummy() { return Direction.NORTH; }
}
