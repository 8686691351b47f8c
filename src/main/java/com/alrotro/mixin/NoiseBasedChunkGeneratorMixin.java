/*
 * Swaps stone for deepslate below a per-chunk depth, and supplies a two-level fluid picker for
 * deep levels. The deepslate hook runs at the head of debugPreliminarySurfaceLevel for stone under
 * y 0. It resolves once per generator whether the noise settings are overworld-shaped, and their
 * min y. A per-thread cache then runs the four corner surface lookups once per chunk column and
 * noise chunk. The fluid hook replaces createFluidPicker only when min y lies below -64.
 */
package com.alrotro.mixin;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * In overworld, large-biomes and amplified levels, stone below y 0 (and at least 6 blocks above min y)
 * becomes deepslate when it lies more than 9 blocks under the lowest preliminary surface at the chunk's
 * corners. Levels deeper than -64 also get a fluid picker with lava below {@code minY + 10}.
 */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorMixin {

    @Shadow public abstract Holder<NoiseGeneratorSettings> generatorSettings();

    /** 0 unresolved, 1 overworld-shaped, 2 other. */
    @Unique private int hunters_almanac$overworldKind;
    /** Min y of the level's noise settings, resolved together with the kind. */
    @Unique private int hunters_almanac$minY = Integer.MIN_VALUE;
    /**
     * Compared by reference below, so only this default stone state converts; any other state
     * falls through.
     */
    @Unique private static final BlockState HUNTERS_ALMANAC$STONE = Blocks.STONE.defaultBlockState();
    @Unique private static final BlockState HUNTERS_ALMANAC$DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();
    /** Per thread: chunk key, deepslate ceiling y, noise chunk identity. */
    @Unique private static final ThreadLocal<long[]> HUNTERS_ALMANAC$DEEP = ThreadLocal.withInitial(() -> new long[] {Long.MIN_VALUE, 0, 0});

    @Inject(method = "debugPreliminarySurfaceLevel", at = @At("HEAD"), cancellable = true)
    private void hunters_almanac$deepslateFill(NoiseChunk noiseChunk, int x, int y, int z, BlockState state, CallbackInfoReturnable<BlockState> cir) {
        // Any other state or height returns at once, before the settings lookup.
        if (y >= 0 || state != HUNTERS_ALMANAC$STONE) {
            return;
        }
        // Resolved lazily on the first qualifying block, and kind and min y are written together.
        if (hunters_almanac$overworldKind == 0) {
            final var settings = this.generatorSettings();
            hunters_almanac$overworldKind = settings.is(NoiseGeneratorSettings.OVERWORLD) || settings.is(NoiseGeneratorSettings.LARGE_BIOMES) || settings.is(NoiseGeneratorSettings.AMPLIFIED) ? 1 : 2;
            hunters_almanac$minY = settings.value().noiseSettings().minY();
        }
        // The bottom 6 layers stay stone; e.g. min y -64 leaves -64..-59 untouched.
        if (hunters_almanac$overworldKind != 1 || y < hunters_almanac$minY + 6) {
            return;
        }
        final var cache = HUNTERS_ALMANAC$DEEP.get();
        // Packs chunk x into the high 32 bits and chunk z into the low 32; the mask stops a
        // negative z from filling the high bits. E.g. x 33, z -1 gives chunk 2, -1.
        final var key = (long) (x >> 4) << 32 | (z >> 4) & 0xFFFFFFFFL;
        // Lets the cache tell noise chunks apart when the same chunk column comes up again on this
        // thread.
        final var identity = System.identityHashCode(noiseChunk);
        if (cache[0] != key || cache[2] != identity) {
            // Rounds down to the chunk's corner; e.g. x -5 becomes -16.
            final var x0 = x & ~15;
            final var z0 = z & ~15;
            // Samples x0 and x0+16 against z0 and z0+16, which are this chunk's origin and the
            // origins of its neighbours, and keeps the lowest surface.
            final var min = Math.min(Math.min(noiseChunk.preliminarySurfaceLevel(x0, z0), noiseChunk.preliminarySurfaceLevel(x0 + 16, z0)), Math.min(noiseChunk.preliminarySurfaceLevel(x0, z0 + 16), noiseChunk.preliminarySurfaceLevel(x0 + 16, z0 + 16)));
            cache[0] = key;
            // E.g. a lowest corner surface of 5 gives a ceiling of -4, so stone at -5 and below
            // becomes deepslate while -4..-1 stays stone.
            cache[1] = min - 9;
            cache[2] = identity;
        }
        // At or above the ceiling, the vanilla computation runs.
        if (y < cache[1]) cir.setReturnValue(HUNTERS_ALMANAC$DEEPSLATE);
    }

    @Inject(method = "createFluidPicker", at = @At("HEAD"), cancellable = true)
    private static void hunters_almanac$deepFluid(NoiseGeneratorSettings settings, CallbackInfoReturnable<Aquifer.FluidPicker> cir) {
        final var minY = settings.noiseSettings().minY();
        // Levels whose min y is -64 or higher keep the vanilla picker.
        if (minY < -64) {
            final var lava = new Aquifer.FluidStatus(minY + 10, Blocks.LAVA.defaultBlockState());
            final var surface = new Aquifer.FluidStatus(settings.seaLevel(), settings.defaultFluid());
            final var fill = minY + 10;
            // E.g. min y -128 gives lava below y -118, and the default-fluid status at sea level
            // at and above it; x and z are ignored.
            cir.setReturnValue((x, y, z) -> y < fill ? lava : surface);
        }
    }

}
