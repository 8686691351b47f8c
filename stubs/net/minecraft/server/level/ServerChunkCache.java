// Stand-in for Minecraft's ServerChunkCache (host API; see README).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A generator that is not noise-based gets null settings here, where the game's chunk map uses
 * dummy noise settings.
 */
public class ServerChunkCache {
    public final ChunkMap chunkMap;
    private final ChunkGenerator generator;
    private final ChunkGeneratorStructureState generatorState;
    private final ServerLevel level;
    private RandomState randomState;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed) {
        this.chunkMap = new ChunkMap(level);
        this.generator = generator;
        this.generatorState = new ChunkGeneratorStructureState(seed);
        this.level = level;
    }

    // The level's seeded noises, made when first asked for (from the server's noise registry).
    public RandomState randomState() {
        if (randomState == null) randomState = RandomState.create(generator instanceof NoiseBasedChunkGenerator g ? g.generatorSettings().value() : null,
                level.registryAccess().lookupOrThrow(Registries.NOISE), generatorState.getLevelSeed());
        return randomState;
    }

    public ChunkGenerator getGenerator() { return generator; }
    public ChunkGeneratorStructureState getGeneratorState() { return generatorState; }
}
