// Stand-in for Minecraft's Aquifer (host API; see README).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {
    @FunctionalInterface
    interface FluidPicker { FluidStatus computeFluid(int x, int y, int z); }

    // Fluid up to (below) a level, air above it.
    final class FluidStatus {
        final int fluidLevel;
        final BlockState fluidType;

        public FluidStatus(int fluidLevel, BlockState fluidType) { this.fluidLevel = fluidLevel; this.fluidType = fluidType; }

        public BlockState at(int y) { return y < fluidLevel ? fluidType : Blocks.AIR.defaultBlockState(); }
    }

    /**
     * Empty here; Minecraft's picks fluid per block.
     */
    class NoiseBasedAquifer implements Aquifer { }
}
