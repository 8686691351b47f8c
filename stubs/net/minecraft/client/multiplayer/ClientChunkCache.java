// Stand-in for Minecraft's ClientChunkCache (host API; see README).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache {
    private final ClientLevel level;

    public ClientChunkCache(ClientLevel level) { this.level = level; }

    // The in-memory level holds every chunk; a chunk is a view of the level's block map.
    public LevelChunk getChunk(int x, int z, boolean load) { return new LevelChunk(level, new ChunkPos(x, z)); }
}
