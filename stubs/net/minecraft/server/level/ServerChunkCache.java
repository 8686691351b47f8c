// Stand-in for Minecraft's ServerChunkCache (host API; see README).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class ServerChunkCache {
    public final ChunkMap chunkMap;
    private final ChunkGenerator generator;
    private final ChunkGeneratorStructureState generatorState;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed) {
        this.chunkMap = new ChunkMap(level);
        this.generator = generator;
        this.generatorState = new ChunkGeneratorStructureState(seed);
    }

    public ChunkGenerator getGenerator() { return generator; }
    public ChunkGeneratorStructureState getGeneratorState() { return generatorState; }
}
