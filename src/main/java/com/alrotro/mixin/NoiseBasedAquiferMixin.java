/*
 * Changes what fills open cells of the noise aquifer, with one hook at each end of
 * computeSubstance. At its head, cells with density at or below zero that lie below y -80, or at
 * least 16 blocks above the preliminary surface, bypass the local aquifer. They take the global
 * fluid picker's state instead. At its return, a lava result above y -300 in a column that
 * AbyssTerrain reports as near the abyss is swapped for water.
 */
package com.alrotro.mixin;

import com.alrotro.abyss.AbyssTerrain;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Fills deep or high open cells from the global fluid picker, and turns lava near the abyss into water. */
@Mixin(Aquifer.NoiseBasedAquifer.class)
public abstract class NoiseBasedAquiferMixin {

    @Shadow @Final private Aquifer.FluidPicker globalFluidPicker;
    @Shadow protected boolean shouldScheduleFluidUpdate;
    @Shadow @Final private NoiseChunk noiseChunk;

    @Inject(method = "computeSubstance", at = @At("HEAD"), cancellable = true)
    private void hunters_almanac$deepOpenWater(DensityFunction.FunctionContext context, double density, CallbackInfoReturnable<BlockState> cir) {
        // Positive density leaves the cell to the vanilla logic.
        if (density > 0.0D) {
            return;
        }
        final var y = context.blockY();
        // E.g. with a preliminary surface of 64, y -80..79 stays vanilla, while y -81 or y 80
        // takes the early path below.
        if (y >= -80 && y < this.noiseChunk.preliminarySurfaceLevel(context.blockX(), context.blockZ()) + 16) {
            return;
        }
        // Below y -80 or 16+ blocks above the surface, open cells take the global fluid without scheduling updates.
        this.shouldScheduleFluidUpdate = false;
        // computeFluid gives the fluid status for this column, and at(y) turns it into the block
        // state at that height.
        cir.setReturnValue(this.globalFluidPicker.computeFluid(context.blockX(), y, context.blockZ()).at(y));
    }

    @Inject(method = "computeSubstance", at = @At("RETURN"), cancellable = true)
    private void hunters_almanac$noAbyssLava(DensityFunction.FunctionContext context, double density, CallbackInfoReturnable<BlockState> cir) {
        final var state = cir.getReturnValue();
        // A null state is passed through as is, and the y test leaves lava at -300 and below
        // unchanged.
        if (state != null && state.is(Blocks.LAVA) && context.blockY() > -300 && AbyssTerrain.nearAbyss(context.blockX(), context.blockZ())) {
            cir.setReturnValue(Blocks.WATER.defaultBlockState());
        }
    }
}
