package com.alrotro.abyss;

import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModStructures;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** Places the leviathan lair at the deepest sampled floor point around an abyss chunk; the lair
 *  block entity decides when the leviathan actually spawns. */
public class LeviathanLairStructure extends Structure {
    public static final MapCodec<LeviathanLairStructure> CODEC = simpleCodec(LeviathanLairStructure::new);
    /**
     * Coarse grid: REACH 96 and STEP 32 give 7x7 samples from -96 to +96.
     */
    private static final int REACH = 96, STEP = 32;
    /** The deepest sampled floor must be at or below this height. */
    private static final int MAX_FLOOR = -252;

    public LeviathanLairStructure(StructureSettings settings) { super(settings); }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos cp = ctx.chunkPos();
        int x0 = cp.getMiddleBlockX(), z0 = cp.getMiddleBlockZ();
        // Checks the biome at Y -75; a chunk whose centre is not tagged as abyss gets no lair.
        if (!isAbyss(ctx, x0, z0)) return Optional.empty();

        int best = Integer.MAX_VALUE, bx = 0, bz = 0;
        for (int dx = -REACH; dx <= REACH; dx += STEP) for (int dz = -REACH; dz <= REACH; dz += STEP) {
            int y = AbyssStructure.floor(ctx, x0 + dx, z0 + dz);
            if (y < best) { best = y; bx = x0 + dx; bz = z0 + dz; }
        }
        // Even the deepest coarse sample must reach MAX_FLOOR or lower.
        if (best > MAX_FLOOR) return Optional.empty();

        int px = bx, pz = bz;
        // Finer pass on a 4-block spacing within ±8 of the coarse best, 5x5 samples. It only ever
        // moves the site deeper.
        for (byte dx = -8; dx <= 8; dx += 4) for (byte dz = -8; dz <= 8; dz += 4) {
            int y = AbyssStructure.floor(ctx, bx + dx, bz + dz);
            if (y < best) { best = y; px = bx + dx; pz = bz + dz; }
        }
        BlockPos at = new BlockPos(px, best, pz);
        return Optional.of(new GenerationStub(at, b -> b.addPiece(new LairPiece(at))));
    }

    private boolean isAbyss(GenerationContext ctx, int x, int z) {
        Climate.Sampler sampler = ctx.randomState().sampler();
        // Biome lookups use quarter-resolution coordinates, so x, y and z are shifted right by 2.
        return ctx.biomeSource().getNoiseBiome(x >> 2, -75 >> 2, z >> 2, sampler)
                .is(ModAbyss.ABYSS_TAG);
    }

    @Override
    public StructureType<?> type() { return ModStructures.LEVIATHAN_LAIR.get(); }
}
