/*
 * Lets AbyssTerrain override the biome chosen at each quart position of a multi-noise source, and
 * widens the source's possible biome set to match. The coordinate-based getNoiseBiome is cancelled
 * at its head. The climate is sampled once, and the vanilla choice is made from that target point
 * through the shadowed overload. AbyssTerrain.pick then receives block x and z, the target and
 * that choice, and returns the final biome.
 */
package com.alrotro.mixin;

import com.alrotro.abyss.AbyssTerrain;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets AbyssTerrain replace the biome picked at each position, and adds its extra biomes to the
 * possible biomes of the source.
 */
@Mixin(MultiNoiseBiomeSource.class)
public abstract class MultiNoiseBiomeSourceMixin {

    @Shadow public abstract Holder<Biome> getNoiseBiome(Climate.TargetPoint target);

    @Inject(method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;", at = @At("HEAD"), cancellable = true)
    private void hunters_almanac$abyss(int quartX, int quartY, int quartZ, Climate.Sampler sampler, CallbackInfoReturnable<Holder<Biome>> cir) {
        final var target = sampler.sample(quartX, quartY, quartZ);
        // QuartPos.toBlock turns quart coordinates into block ones at four blocks per quart, e.g.
        // quart 5 becomes block 20. Only x and z are converted; y is not passed.
        cir.setReturnValue(AbyssTerrain.pick(QuartPos.toBlock(quartX), QuartPos.toBlock(quartZ), target, getNoiseBiome(target)));
    }

    @Inject(method = "collectPossibleBiomes", at = @At("RETURN"), cancellable = true)
    private void hunters_almanac$possible(CallbackInfoReturnable<Stream<Holder<Biome>>> cir) {
        // Runs at RETURN so the vanilla stream is kept, with AbyssTerrain's extra biomes appended
        // after it.
        cir.setReturnValue(Stream.concat(cir.getReturnValue(), AbyssTerrain.extraBiomes()));
    }
}
