/*
 * Turns lava chosen by world carvers into water near the abyss. At the return of getCarveState, a
 * lava result in a column that AbyssTerrain reports as near the abyss is replaced by the default
 * water state. Every other result passes through unchanged. Unlike the aquifer hook, no height
 * limit applies, so lava at any depth in those columns is replaced.
 */
package com.alrotro.mixin;

import com.alrotro.abyss.AbyssTerrain;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.WorldCarver;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WorldCarver.class)
public abstract class WorldCarverMixin {

    @Inject(method = "getCarveState", at = @At("RETURN"), cancellable = true)
    private void hunters_almanac$noAbyssLava(CarvingContext context, CarverConfiguration configuration, BlockPos pos, Aquifer aquifer, CallbackInfoReturnable<BlockState> cir) {
        final var state = cir.getReturnValue();
        // A null result is passed through as is; only the column's x and z decide whether the lava
        // is near the abyss.
        if (state != null && state.is(Blocks.LAVA) && AbyssTerrain.nearAbyss(pos.getX(), pos.getZ())) {
            cir.setReturnValue(Blocks.WATER.defaultBlockState());
        }
    }
}
