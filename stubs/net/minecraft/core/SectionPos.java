// Stand-in for Minecraft's SectionPos (host API; see README).
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

// A 16x16x16 section, in section coordinates.
public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(int x, int y, int z) { return new SectionPos(x, y, z); }

    // The lowest section of a chunk.
    public static SectionPos bottomOf(ChunkAccess chunk) {
        ChunkPos pos = chunk.getPos();
        return of(pos.x, chunk.getMinSection(), pos.z);
    }
}
