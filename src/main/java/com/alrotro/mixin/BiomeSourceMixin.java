/*
 * Replaces the seven-argument findBiomeHorizontal overload with a call to the nine-argument one.
 * Every call to the short form is cancelled at its head and answered by the full search. That
 * search uses a horizontal check interval of four blocks and runs with findClosest off. Origin,
 * radius, predicate, random source and sampler pass through unchanged.
 */
package com.alrotro.mixin;

import com.mojang.datafixers.util.Pair;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Routes the short horizontal biome search to the full one with a four-block check interval and
 * {@code findClosest} off.
 */
@Mixin(BiomeSource.class)
public abstract class BiomeSourceMixin {

    /**
     * Shadow of the full overload. The injection below targets only the short form by its
     * descriptor, so calling this runs the target's own search and does not loop back into the
     * injection.
     */
    @Shadow public abstract Pair<BlockPos, Holder<Biome>> findBiomeHorizontal(int originX, int originY, int originZ, int radius, int horizontalBlockCheckInterval, Predicate<Holder<Biome>> homeSpawnBiome, RandomSource randomSource, boolean findClosest, Climate.Sampler sampler);

    @Inject(
        method = "findBiomeHorizontal(IIIILjava/util/function/Predicate;Lnet/minecraft/util/RandomSource;Lnet/minecraft/world/level/biome/Climate$Sampler;)Lcom/mojang/datafixers/util/Pair;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void hunters_almanac$coarseRingSearch(int originX, int originY, int originZ, int radius, Predicate<Holder<Biome>> homeSpawnBiome, RandomSource randomSource, Climate.Sampler sampler, CallbackInfoReturnable<Pair<BlockPos, Holder<Biome>>> cir) {
        // 4 is the horizontal check interval in blocks, and false turns findClosest off; the
        // result of the full search becomes the short form's return value.
        cir.setReturnValue(findBiomeHorizontal(originX, originY, originZ, radius, 4, homeSpawnBiome, randomSource, false, sampler));
    }
}
