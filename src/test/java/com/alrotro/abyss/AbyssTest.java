/*
 * Checks the abyss biome choice and its features on servers started through StandInServer. The
 * first test samples AbyssTerrain.pick over a grid at two continentalness values and checks which
 * biomes come back. It also checks the extra-biome list across server start and stop. The second
 * builds a dimension with a fixed height function, fills one chunk per abyss feature, and checks
 * that each feature writes something other than water.
 */
package com.alrotro.abyss;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModAbyss;
import java.util.HashSet;
import java.util.List;
import java.util.OptionalLong;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.fml.loading.StandInWorldgen;
import org.junit.jupiter.api.Test;

class AbyssTest {
    // The server start builds the abyss from the noise files; deep oceans far from shore turn abyss or vents.
    @Test
    void serverStartBuildsAbyssBiomes() {
        MinecraftServer server = StandInServer.start(7);
        var biomes = server.registryAccess().<Biome>registryOrThrow(Registries.BIOME);
        Holder<Biome> abyss = biomes.getHolderOrThrow(ModAbyss.ABYSS_BIOME), vents = biomes.getHolderOrThrow(ModAbyss.VENTS_BIOME);
        // A fresh holder tagged only as deep ocean. Picks are compared with it by identity, so
        // pick must return the passed holder itself whenever it keeps the deep ocean.
        Holder.Reference<Biome> deep = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("deep_ocean")), new Biome(0));
        deep.bindTags(List.of(BiomeTags.IS_DEEP_OCEAN));
        // TargetPoint takes temperature, humidity, continentalness, erosion, depth and weirdness
        // in that order. Only continentalness differs between the two points: -0.8 for far from
        // shore and -0.3 for near it.
        Climate.TargetPoint far = new Climate.TargetPoint(0, 0, Climate.quantizeCoord(-0.8f), 0, 0, 0);
        Climate.TargetPoint shore = new Climate.TargetPoint(0, 0, Climate.quantizeCoord(-0.3f), 0, 0, 0);
        Set<Holder<Biome>> picked = new HashSet<>();
        // This is 256 by 256 samples spaced 32 blocks apart, covering x and z from -4096 to 4064.
        for (int x = -4096; x < 4096; x += 32) for (int z = -4096; z < 4096; z += 32) {
            Holder<Biome> b = AbyssTerrain.pick(x, z, far, deep);
            picked.add(b);
            if (b != deep) assertTrue(AbyssTerrain.nearAbyss(x, z));
            // At the near-shore value the deep ocean is kept at every sampled spot.
            assertSame(deep, AbyssTerrain.pick(x, z, shore, deep));
        }
        assertEquals(Set.of(deep, abyss, vents), picked);
        assertTrue(abyss.is(ModAbyss.ABYSS_TAG) && vents.is(ModAbyss.ABYSS_TAG));
        // There are two extra biomes while the server runs and none after stop, so stopping must
        // clear what starting registered.
        assertEquals(2, AbyssTerrain.extraBiomes().count());
        StandInServer.stop(server);
        assertEquals(0, AbyssTerrain.extraBiomes().count());
    }

    // Each feature the abyss biome lists places blocks on an abyss floor.
    @Test
    void abyssFeaturesPlaceBlocks() {
        // The dimension starts at y -64 with a height of 384, and the generator's height function
        // answers -60 for every column.
        MinecraftServer server = StandInServer.start(7, new LevelStem(() -> new DimensionType(OptionalLong.empty(), -64, 384),
                new NoiseBasedChunkGenerator(null, StandInWorldgen.OVERWORLD_SETTINGS, (x, z) -> -60)));
        ServerLevel level = server.overworld();
        List<ResourceLocation> features = StandInWorldgen.features(ModAbyss.ABYSS_BIOME);
        assertEquals(6, features.size());
        for (int i = 0; i < 6; i++) {
            // Chunks 0, 4, 8 and so on along x put each middle column 64 blocks past the previous
            // one, so the 17 by 17 scans never overlap.
            ChunkPos c = new ChunkPos(i * 4, 0);
            StandInWorldgen.fill(level, c);
            int x = c.getMiddleBlockX(), z = c.getMiddleBlockZ(), placed = 0;
            // Each feature gets its own seed, RandomSource.create(i), so a failure reproduces, and
            // the failure message names the feature.
            assertTrue(StandInWorldgen.placeFeature(level, features.get(i), x, z, RandomSource.create(i)), features.get(i)::toString);
            // Any block other than water in the scanned box counts as placed.
            for (BlockPos p : BlockPos.betweenClosed(x - 8, -59, z - 8, x + 8, 62, z + 8)) if (!level.getBlockState(p).is(Blocks.WATER)) placed++;
            assertTrue(placed > 0, features.get(i)::toString);
        }
        StandInServer.stop(server);
    }
}
